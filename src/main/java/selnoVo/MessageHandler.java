/*
 * Each message arrives as a command byte; handle offers it to onMessage and, when that returns
 * false, to the next handler set by setHandler, so later links see only what earlier ones leave.
 * onMessage reads the body in the order the server wrote it and stores the result in shared state:
 * the player record, the ServerSession lists, the Entry's rooms, ShopScreen's static arrays or the
 * item store. It then shows the matching screen. The Entry and the mode task are built on the
 * first message.
 */
package selnoVo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A link of the chain that the server's messages go down: each takes its own and passes on the rest.
 * This one takes the lobby's: the player, notices, friends, inbox, rooms, the room, shop and items.
 */
public class MessageHandler {
    private static MessageHandler instance;
    private MessageHandler next;
    private Entry entry;
    private Task modeTask;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public final void setHandler(MessageHandler handler) {
        next = handler;
    }

    final void handle(byte cmd, DataInputStream in) throws IOException {
        // A message that no link takes is dropped when the chain ends.
        if (!onMessage(cmd, in) && next != null) {
            next.handle(cmd, in);
        }
    }

    /**
     * Takes a message; false passes it on
     */
    protected boolean onMessage(byte cmd, DataInputStream in) throws IOException {
        ServerSession session = ServerSession.getInstance();
        // Built on the first message and reused for every later one.
        if (entry == null) {
            entry = new Entry(this);
            modeTask = new SetModeAction(this);
        }
        Vector list = new Vector();
        switch (cmd) {
            case ServerSession.RECORD: {
                UserRecord p = TerrainMidlet.player;
                // The first record creates the player and shows a greeting; later records only
                // update its fields in place.
                boolean first = p == null;
                if (first) {
                    p = new UserRecord(0, "");
                }
                p.id = in.readInt();
                p.name = in.readUTF();
                p.coins = in.readInt();
                p.level = in.readInt();
                p.sprite = in.readInt();
                TerrainMidlet.player = p;
                if (first) {
                    MainScreen.showMessage("Đã kết nối. Xin chào " + p.name, MainScreen.mainMenu.refreshTask);
                }
                return true;
            }
            case ServerSession.NOTICE:
                // In the room screen the notice is shown with the room's notice task; on any other
                // screen it is shown on its own.
                if (MainScreen.activeScreen == MainScreen.roster) {
                    MainScreen.showMessage(in.readUTF(), MainScreen.roster.notice);
                } else {
                    MainScreen.showMessage(in.readUTF());
                }
                return true;
            case ServerSession.FRIENDS:
                session.page = in.readByte();
                // The count is one signed byte read first; 0 or less gives an empty list.
                for (int n = in.readByte(); n > 0; n--) {
                    UserRecord friend = new UserRecord(in.readInt(), in.readUTF());
                    friend.level = in.readInt();
                    list.addElement(friend);
                }
                session.items = list;
                showList(session, 1);
                return true;
            case ServerSession.SEARCH:
                for (int n = in.readByte(); n > 0; n--) {
                    int id = in.readInt();
                    // The found player's id serves as both the entry id and the reply target.
                    list.addElement(new MessageItem(id, in.readUTF(), id));
                }
                session.entries = list;
                showList(session, 2);
                return true;
            case ServerSession.INBOX:
                for (int n = in.readByte(); n > 0; n--) {
                    int from = in.readInt();
                    list.addElement(new MessageItem(from, in.readUTF() + ": " + in.readUTF(), from));
                }
                MainScreen.inbox.showList(list);
                return true;
            case ServerSession.ROOMS:
                session.page = in.readByte();
                for (int n = in.readByte(); n > 0; n--) {
                    int id = in.readInt();
                    String name = in.readUTF();
                    // Arguments are read left to right: the name, then two bytes shown as "a/b",
                    // then a flag that adds " *"; for example 2, 4 and true give "name (2/4) *".
                    list.addElement(new MessageItem(id, name + " (" + in.readByte() + "/" + in.readByte() + ")"
                            + (in.readBoolean() ? " *" : ""), 0));
                }
                entry.data = list;
                entry.listUpdate.run();
                return true;
            case ServerSession.ROOM:
                entry.scene.apply(in);
                // Mode 2 runs the mode task; any other mode is copied straight into GameCore.mode.
                if (entry.scene.mode == 2) {
                    modeTask.run();
                } else {
                    GameCore.mode = entry.scene.mode;
                }
                // The joining flag marks the first ROOM message after a join, which opens the
                // room; later ones update it only while it is on screen.
                if (session.joining) {
                    session.joining = false;
                    entry.refreshOwner.run();
                } else if (MainScreen.activeScreen == entry.scene) {
                    entry.resumeOwner.run();
                }
                return true;
            case ServerSession.KICK:
                MainScreen.showMessage("Bạn đã bị mời ra khỏi phòng", MainScreen.roster.kicked);
                return true;
            case ServerSession.ROOM_CHAT:
                MainScreen.roster.chat = in.readUTF() + ": " + in.readUTF();
                return true;
            case ServerSession.SHOP:
                ShopScreen.offset = in.readByte();
                ShopScreen.names = new String[in.readByte()];
                ShopScreen.prices = new int[ShopScreen.names.length];
                for (int i = 0; i < ShopScreen.names.length; i++) {
                    ShopScreen.names[i] = in.readUTF();
                    ShopScreen.prices[i] = in.readInt();
                }
                // The selection starts at the offset the server sent.
                ShopScreen.selected = ShopScreen.offset;
                MainScreen.refresh();
                MainScreen.shop.show();
                return true;
            case ServerSession.ITEMS:
                for (int n = in.readByte(); n > 0; n--) {
                    // Arguments are read left to right, so the fields come in the order id, name,
                    // two ints, then the flag.
                    list.addElement(new StoreItem(in.readByte(), in.readUTF(), in.readInt(), in.readInt(), in.readBoolean()));
                }
                MainScreen.itemStore.showItems(list);
                return true;
        }
        return false;
    }

    /**
     * Friends and search results share one screen: mode 1 shows session.items and mode 2 shows
     * session.entries.
     */
    private static void showList(ServerSession session, int mode) {
        session.mode = mode;
        session.selected = 0;
        MainScreen.refresh();
        MainScreen.friends.show();
    }
}
