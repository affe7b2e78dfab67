/*
 * One screen for two lists kept in ServerSession: mode 1 shows the friends in session.items and
 * mode 2 the search results in session.entries, with session.selected shared by both. update asks
 * for the current player's friends through the session's default command. step moves the selection
 * and handles keys 7 and 9, and start opens a message input for the selected friend.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The friends list, or the players a search found: chat, search, add, delete a conversation
 */
public final class PanelScene extends MenuScreen {
    final Task updater = new PanelUpdateTask(this);

    PanelScene() {
        leftCommand = new Command("Menu", ServerSession.getInstance().options);
        centerCommand = new Command("Nhắn tin", new PanelStartTask(this));
        rightCommand = new Command("Trở về", new ResetTask(this));
    }

    /**
     * Asks for the player's friends
     */
    public final void update() {
        ServerSession session = ServerSession.getInstance();
        session.mode = 1;
        // With no player loaded yet, the list id falls back to 0.
        session.listId = TerrainMidlet.player == null ? 0 : TerrainMidlet.player.id;
        session.defaultCommand.target.run();
    }

    /**
     * Starts a chat message to the selected friend
     */
    public static void start(PanelScene owner) {
        ServerSession session = ServerSession.getInstance();
        // Only friends can be messaged; in search mode, or with the selection past the end of the
        // list, nothing happens.
        if (session.mode == 1 && session.selected < session.items.size()) {
            MainScreen.showInput("Nhắn cho " + ((UserRecord) session.items.elementAt(session.selected)).name, "",
                    session.chat, session.chatIdle);
        }
    }

    public final void step() {
        ServerSession session = ServerSession.getInstance();
        // The length of the list on show bounds the selection; with 3 entries, up from 0 gives (0
        // + 2) % 3 = 2.
        int size = (session.mode == 2 ? session.entries : session.items).size();
        if (size > 0 && (keyPressed[0] || keyPressed[1])) {
            session.selected = (session.selected + (keyPressed[0] ? size - 1 : 1)) % size;
        }
        keyPressed[0] = keyPressed[1] = false;
        // Key 7 opens the search input, whose text goes to session.search.
        if (keyPressed[7]) {
            keyPressed[7] = false;
            MainScreen.showInput("Tìm bạn (ít nhất 4 ký tự)", "", session.search, session.friendIdle);
        }
        if (keyPressed[9]) {
            keyPressed[9] = false;
            // Deleting needs friends mode and a selection inside the list.
            if (session.mode == 1 && session.selected < size) {
                session.deleteThread.run();
            }
        }
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        ServerSession session = ServerSession.getInstance();
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 4;
        Vector list = session.mode == 2 ? session.entries : session.items;
        font.drawString(g, session.mode == 2 ? "Kết quả tìm" : "Bạn bè - trang " + (session.page + 1), MainScreen.centerX, 4, 2);
        font.drawString(g, "1: Tìm bạn   3: Xóa tin nhắn", MainScreen.centerX, 4 + line, 2);
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            // Friends show their name and level; search results show the entry's text.
            String text = o instanceof UserRecord ? ((UserRecord) o).name + " - cấp " + ((UserRecord) o).level : ((MessageItem) o).name;
            if (i == session.selected) {
                g.setColor(0xff9900);
                // Rows start two lines down, below the title and the key hint.
                g.fillRect(6, 8 + line * 2 + i * line, screenWidth - 12, line);
            }
            font.drawString(g, text, 10, 10 + line * 2 + i * line, 0);
        }
        if (list.size() == 0) {
            font.drawString(g, "Danh sách trống", MainScreen.centerX, 10 + line * 2, 2);
        }
        super.paint(g);
    }
}
