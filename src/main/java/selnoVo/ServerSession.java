/*
 * Keeps the game's one socket link to its server and the lobby list state that message handlers
 * fill in. connect starts run on a new thread, which opens the socket, sends HELLO and then loops,
 * reading one command byte, an unsigned short length and that many payload bytes, and passing each
 * message to the handler. setHandler must therefore come before connect. Each outgoing call builds
 * its payload with request and sends it through sent and post, which writes the whole frame while
 * holding this instance's lock. When the link fails, dropped closes the streams, clears the player
 * and returns to the main menu.
 */
package selnoVo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The game's one link to its server, and the state of the lobby lists it fills.
 * A message is a command byte, an unsigned short length and that many bytes of payload.
 */
public final class ServerSession implements Runnable {
    /**
     * Command bytes are shared by requests and incoming messages; SettingsStore, for one, reads
     * CONFIG.
     */
    static final byte HELLO = 1;
    static final byte RECORD = 2;
    static final byte NOTICE = 3;
    static final byte CONFIG = 4;
    static final byte FRIENDS = 10;
    static final byte SEARCH = 11;
    static final byte ADD_FRIEND = 12;
    static final byte CHAT = 13;
    static final byte DELETE_THREAD = 14;
    static final byte INBOX = 15;
    static final byte ROOMS = 20;
    static final byte JOIN = 21;
    static final byte ROOM = 22;
    static final byte LEAVE = 23;
    static final byte READY = 24;
    static final byte TEAM = 25;
    static final byte MAP = 26;
    static final byte SIZE = 27;
    static final byte MODE = 28;
    static final byte PASSWORD = 29;
    static final byte BET = 30;
    static final byte KICK = 31;
    static final byte ROOM_NAME = 32;
    static final byte ROOM_CHAT = 33;
    static final byte START = 34;
    static final byte SHOP = 40;
    static final byte BUY = 41;
    static final byte ITEMS = 42;
    static final byte SEND_ITEMS = 43;
    static final byte USE_ITEM = 44;
    static final byte BATTLE_START = 50;
    static final byte SHOT = 51;
    static final byte MOVE = 52;
    static final byte TURN_RESULT = 53;
    static final byte END_TURN = 54;
    static final byte NEXT_TURN = 55;
    static final byte END = 56;

    /**
     * Created on the first getInstance call and reused after that, so every screen shares one link
     * and one set of lobby lists.
     */
    private static ServerSession instance;
    public int mode;                                                // Lobby list shown: 0 rooms, 1 friends, 2 search results
    public int listId;                                              // Whose list: 0 for rooms, the player for friends
    public int page;
    public int selected;
    public Vector entries = new Vector();                           // Rooms or found players (MessageItem)
    public Vector items = new Vector();                             // Friends (UserRecord)
    /**
     * Softkey commands of the lobby; each action object gets this session so it can call back into
     * it.
     */
    public final Command listCommand = new Command("Danh sách bạn", new ListRefreshAction(this));
    public final Command entryCommand = new Command("Kết bạn", new SessionSyncAction(this));
    public final Command defaultCommand = new Command("Làm mới", new ListRefreshAction(this));
    public final Command extraCommand = new Command("Trang sau", new RequestPageList(this));
    /**
     * Tasks for menus and popups, wired to this session in the same way as the commands.
     */
    final Task options = new BuildListAction(this);
    final Task search = new FriendSearchAction(this);
    final Task chat = new ChatSender(this);
    final Task deleteThread = new ThreadDeleteAction(this);
    final Task chatIdle = new ChatIdleAction(this);
    final Task friendIdle = new FriendIdleAction(this);
    boolean joining;                                                // A room was asked for and not yet shown
    private MessageHandler handler;
    private StreamConnection connection;
    private DataOutputStream out;
    private DataInputStream input;                                  // The reader's stream, closed with the link
    /**
     * Set while a background connect is pending, so a second connect call starts no second thread;
     * it is cleared once the streams are open or the open fails.
     */
    private boolean connecting;
    /**
     * The message being built: request sets both fields, and post reads them.
     */
    private int requestCmd;
    private ByteArrayOutputStream requestBytes;

    public static ServerSession getInstance() {
        if (instance == null) {
            instance = new ServerSession();
        }
        return instance;
    }

    public final void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Connects to TerrainMidlet.host:port in the background; the server answers with the player
     */
    public final void connect() {
        // An open output stream means the link is already up, so the only work left is refreshing
        // the menu.
        if (out != null) {
            MainScreen.mainMenu.refresh();
            return;
        }
        if (connecting) {
            return;
        }
        connecting = true;
        MainScreen.showWaiting("Đang kết nối " + TerrainMidlet.host + ":" + TerrainMidlet.port + "...");
        new Thread(this).start();
    }

    /**
     * Reads the server's messages and hands each down the handler chain
     */
    public final void run() {
        // The stream is kept in a local, so the read loop keeps using the stream it opened even
        // after close nulls the field.
        DataInputStream in = null;
        try {
            StreamConnection c = (StreamConnection) Connector.open("socket://" + TerrainMidlet.host + ":" + TerrainMidlet.port);
            connection = c;
            input = in = c.openDataInputStream();
            out = c.openDataOutputStream();
            // Cleared only after both streams exist; HELLO has an empty payload and goes out as
            // the bytes 1, 0, 0.
            connecting = false;
            request(HELLO);
            post();
        } catch (Exception e) {
            connecting = false;
            close();
            MainScreen.showMessage("Không kết nối được máy chủ " + TerrainMidlet.host + ":" + TerrainMidlet.port);
            return;
        }
        try {
            while (true) {
                // Example: the bytes 10, 0, 3, a, b, c give command FRIENDS with a 3-byte payload.
                // The length runs from 0 to 65535, and readFully throws at end of stream if the
                // payload is cut short.
                byte cmd = in.readByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                // Each payload gets its own stream, so a handler can never read into the next
                // message.
                handler.handle(cmd, new DataInputStream(new java.io.ByteArrayInputStream(payload)));
            }
        } catch (IOException e) {
            // End of stream or a socket error is the only way out of the loop.
            dropped();
        }
    }

    /**
     * Close errors are ignored and the fields are nulled anyway. A null out tells connect and post
     * that there is no link.
     */
    private void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
        input = null;
        out = null;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
        connection = null;
    }

    /**
     * The link is gone: back to the main menu with a message
     */
    private void dropped() {
        // A null connection means the link was already closed, either by a failed connect or by an
        // earlier drop, so the menu and message are not shown a second time.
        if (connection == null) {
            return;
        }
        close();
        TerrainMidlet.player = null;
        // A battle in progress is reset before the menu is shown.
        if (GameCore.started) {
            GameCore.reset();
        }
        MainScreen.showMenu();
        MainScreen.mainMenu.refresh();
        MainScreen.showMessage("Mất kết nối với máy chủ");
    }

    /**
     * Starts a fresh message and discards any payload that was never posted. Nothing goes out
     * until post.
     */
    private DataOutputStream request(int cmd) {
        requestCmd = cmd;
        requestBytes = new ByteArrayOutputStream();
        return new DataOutputStream(requestBytes);
    }

    private void post() throws IOException {
        byte[] payload = requestBytes.toByteArray();
        // out is read once into a local, so a close running at the same time cannot null it
        // between the check and the writes.
        DataOutputStream o = out;
        if (o == null) {
            throw new IOException("not connected");
        }
        // Example: sendInt(JOIN, 7) writes 21, then 0 and 4 as the length, then 0, 0, 0, 7.
        synchronized (this) {
            o.writeByte(requestCmd);
            o.writeShort(payload.length);
            o.write(payload);
            o.flush();
        }
    }

    /**
     * Sends a request without payload, or tells that there is no link
     */
    private void send(int cmd) {
        request(cmd);
        sent();
    }

    private void sent() {
        try {
            post();
        } catch (IOException e) {
            // With no connection there was never a link, or it is already gone, so only a message
            // is shown. Otherwise the write failed on a live link.
            if (connection == null) {
                MainScreen.showMessage("Chưa kết nối máy chủ");
            } else {
                dropped();
            }
        }
    }

    /**
     * Adds the selected found player as a friend
     */
    public static void sync(ServerSession session) {
        // Does nothing when selected is -1 or past the end of entries.
        if (session.selected >= 0 && session.selected < session.entries.size()) {
            session.addFriend(((MessageItem) session.entries.elementAt(session.selected)).id);
            MainScreen.showWaiting("Đang thêm...");
        }
    }

    /**
     * fetchList and fetchPage ask for ROOMS, and fetchListDetail and fetchOtherPage ask for
     * FRIENDS. Both paging calls reuse listId from the list shown.
     */
    public final void fetchList(int list) {
        fetch(ROOMS, list, 0);
    }

    public final void fetchPage(int number) {
        fetch(ROOMS, listId, number);
    }

    public final void fetchListDetail(int list) {
        fetch(FRIENDS, list, 0);
    }

    public final void fetchOtherPage(int number) {
        fetch(FRIENDS, listId, number);
    }

    /**
     * Asks for a page of rooms or of friends
     */
    private void fetch(int cmd, int list, int number) {
        // The payload is 5 bytes: the list as an int and the page as a byte. For example,
        // fetchPage(2) with listId 0 sends 20, 0, 5, 0, 0, 0, 0, 2. writeByte keeps only the low 8
        // bits of the page.
        try {
            DataOutputStream d = request(cmd);
            d.writeInt(list);
            d.writeByte(number);
        } catch (IOException e) {
        }
        sent();
    }

    public final void searchFriend(String text) {
        sendText(SEARCH, text);
    }

    public final void addFriend(int id) {
        sendInt(ADD_FRIEND, id);
    }

    /**
     * The payload is the recipient's int, then the body as writeUTF writes it: a 2-byte length
     * followed by modified UTF-8.
     */
    public final void sendMessage(int to, String body) {
        try {
            DataOutputStream d = request(CHAT);
            d.writeInt(to);
            d.writeUTF(body);
        } catch (IOException e) {
        }
        sent();
    }

    public final void deleteThread(int id) {
        sendInt(DELETE_THREAD, id);
    }

    public final void fetchInbox() {
        send(INBOX);
    }

    /**
     * Asks to join a room
     */
    public final void sendRequest(int roomId) {
        // Set before the request goes out, and it stays set even if sending fails.
        joining = true;
        sendInt(JOIN, roomId);
    }

    public final void fetchRoom() {
        send(ROOM);
    }

    public final void leaveRoom() {
        send(LEAVE);
    }

    public final void setReady(boolean ready) {
        sendInt(READY, ready ? 1 : 0);
    }

    public final void changeTeam() {
        send(TEAM);
    }

    public final void setMap(int map) {
        sendInt(MAP, map);
    }

    /**
     * setMode sends the SIZE command, while changeMode sends MODE.
     */
    public final void setMode(int size) {
        sendInt(SIZE, size);
    }

    public final void changeMode(int roomMode) {
        sendInt(MODE, roomMode);
    }

    public final void setPassword(String password) {
        sendText(PASSWORD, password);
    }

    public final void setBet(int amount) {
        sendInt(BET, amount);
    }

    public final void kick(int id) {
        sendInt(KICK, id);
    }

    /**
     * Names the room
     */
    public final void send(String text) {
        sendText(ROOM_NAME, text);
    }

    public final void chat(String text) {
        sendText(ROOM_CHAT, text);
    }

    public final void startBattle() {
        send(START);
    }

    public final void fetchShop() {
        send(SHOP);
    }

    public final void buy(byte index) {
        sendInt(BUY, index);
    }

    public final void fetchItems() {
        send(ITEMS);
    }

    /**
     * The payload is count, then count ids, then count quantities. For example, count 2 with ids
     * {3, 5} and quantities {1, 4} gives 2, 3, 5, 1, 4. Both arrays need at least count entries.
     */
    public final void sendItems(byte count, byte[] ids, byte[] quantities) {
        try {
            DataOutputStream d = request(SEND_ITEMS);
            d.writeByte(count);
            d.write(ids, 0, count);
            d.write(quantities, 0, count);
        } catch (IOException e) {
        }
        sent();
    }

    /**
     * Spends one of an item after the shot it was used for
     */
    public final void useItem(byte id) {
        // Items are turned off and the stock is spent locally before the request, so both stay
        // changed even if sending fails.
        GameCore.itemEnabled = false;
        ItemStore.spend(id);
        sendInt(USE_ITEM, id);
    }

    /**
     * The payload is 9 bytes: type, then x, y and angle as shorts, then power and count. Each
     * short keeps only its value's low 16 bits.
     */
    public final void sendShot(byte type, int x, int y, int angle, byte power, byte count) {
        try {
            DataOutputStream d = request(SHOT);
            d.writeByte(type);
            d.writeShort(x);
            d.writeShort(y);
            d.writeShort(angle);
            d.writeByte(power);
            d.writeByte(count);
        } catch (IOException e) {
        }
        sent();
    }

    public final void sendPosition(short x, short y) {
        try {
            DataOutputStream d = request(MOVE);
            d.writeShort(x);
            d.writeShort(y);
        } catch (IOException e) {
        }
        sent();
    }

    /**
     * Reports the turn: the blasts, where the moved players stand, and everyone's health
     */
    public final void sendTurnResult(byte booms, int[] boomX, int[] boomY, int[] boomLastX, int[] boomLastY,
                                     byte count, int[] slots, int[] xs, int[] ys) {
        // Each blast takes 8 bytes and each moved player 5 bytes (slot, x, y), followed by one
        // health byte per player slot. For example, one blast, no moves and two slots make 1 + 8 +
        // 1 + 2 = 12 bytes. The arrays need at least booms and count entries.
        try {
            DataOutputStream d = request(TURN_RESULT);
            d.writeByte(booms);
            for (int i = 0; i < booms; i++) {
                d.writeShort(boomX[i]);
                d.writeShort(boomY[i]);
                d.writeShort(boomLastX[i]);
                d.writeShort(boomLastY[i]);
            }
            d.writeByte(count);
            for (int i = 0; i < count; i++) {
                d.writeByte(slots[i]);
                d.writeShort(xs[i]);
                d.writeShort(ys[i]);
            }
            writeHealth(d);
        } catch (IOException e) {
        }
        sent();
    }

    /**
     * Ends the turn without a shot; the server learns everyone's health
     */
    public final void sendEndTurn() {
        try {
            writeHealth(request(END_TURN));
        } catch (IOException e) {
        }
        sent();
    }

    /**
     * An empty slot is written as -1, and writeByte keeps only the low 8 bits of each health
     * value.
     */
    private static void writeHealth(DataOutputStream d) throws IOException {
        for (int i = 0; i < GameRules.players.length; i++) {
            d.writeByte(GameRules.players[i] == null ? -1 : GameRules.players[i].health);
        }
    }

    /**
     * A 4-byte payload; a byte argument such as buy's index is widened first.
     */
    private void sendInt(int cmd, int value) {
        try {
            request(cmd).writeInt(value);
        } catch (IOException e) {
        }
        sent();
    }

    private void sendText(int cmd, String text) {
        try {
            request(cmd).writeUTF(text);
        } catch (IOException e) {
        }
        sent();
    }
}
