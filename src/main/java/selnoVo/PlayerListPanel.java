/*
 * Fetches and shows the server-held inbox. The flow is: open() asks the server session for the
 * inbox and shows a waiting screen, and showList() installs the received Vector, resets the
 * selection, shows the panel and adds a notice when it is empty. step() and paint() then share
 * index and scroll, with each row 40 pixels tall. The constructor binds every menu entry to a task
 * that holds this panel.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The inbox: the messages the server holds for the player; reply, add the sender, remove
 */
public final class PlayerListPanel extends MenuScreen {
    public Vector list = new Vector();                              // Messages (MessageItem)
    public int index;
    public int scroll;                                              // Pixels the list is scrolled up
    public TextInput content = MainScreen.inputDialog.textBox;      // Reply being written
    private final Task notice = new ShowNoticeAction(this);

    PlayerListPanel() {
        final Task idle = new PlayerListIdleAction(this);
        Vector options = new Vector();
        final Task reply = new ThreadReplyAction(this);
        options.addElement(new Command("Trả lời", new Task() {
            public void run() {
                // Replying needs at least one message; the input popup starts with the text
                // already composed, and the reply and idle tasks are passed on with it.
                if (list.size() > 0) {
                    MainScreen.showInput("Trả lời", content.getText(), reply, idle);
                }
            }
        }));
        options.addElement(new Command("Kết bạn", new AddSelectedFriendAction(this)));
        options.addElement(new Command("Xóa tin này", new RemoveItemAction(this)));
        options.addElement(new Command("Xóa hết", new ClearListAction(this)));
        options.addElement(new Command("Xóa chữ đã soạn", new PanelClearAction(this)));
        options.addElement(new Command("Soạn tin mới", new ShowFriendHintAction(this)));
        leftCommand = new Command("Menu", new MainScreen.MenuTask(options));
        rightCommand = new Command("Trở về", new SceneUpdateTask(MainScreen.rooms));
    }

    /**
     * Asks the server for the messages
     */
    public final void open() {
        ServerSession.getInstance().fetchInbox();
        MainScreen.showWaiting("Đang lấy tin nhắn...");
    }

    /**
     * The received Vector replaces the list without being copied, and selection and scroll restart
     * at the top.
     */
    final void showList(Vector messages) {
        list = messages;
        index = 0;
        scroll = 0;
        MainScreen.refresh();
        show();
        if (messages.size() == 0) {
            MainScreen.showMessage("Không có tin nhắn", notice);
        }
    }

    public final void step() {
        if (list.size() > 0 && (keyPressed[0] || keyPressed[1])) {
            // Key 0 moves up and key 1 moves down, wrapping by adding size-1 instead of
            // subtracting: with 5 messages, index 0 goes up to (0+4)%5 = 4. Scroll keeps the row
            // in view; at height 320 and index 7 it is 280-220 = 60.
            index = (index + (keyPressed[0] ? list.size() - 1 : 1)) % list.size();
            scroll = Math.max(0, index * 40 - (MainScreen.height - 100));
        }
        // Keys are cleared every step so that a single press moves only one row.
        keyPressed[0] = keyPressed[1] = false;
        index = Math.min(index, Math.max(0, list.size() - 1));     // A removal keeps the selection on a message
        scroll = Math.max(0, scroll);                               // and the list never starts below its top
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        font.drawString(g, "Hộp thư (" + list.size() + ")", MainScreen.centerX, 4, 2);
        // Rows outside the band between the title and the bottom 40 pixels are clipped away.
        g.setClip(0, 24, screenWidth, screenHeight - 64);
        for (int i = 0; i < list.size(); i++) {
            MessageItem m = (MessageItem) list.elementAt(i);
            int y = 26 + i * 40 - scroll;
            if (i == index) {
                g.setColor(0xff9900);
                g.fillRect(4, y, screenWidth - 8, 38);
            }
            // At most two wrapped lines of the sender's name fit in a 38-pixel row.
            Vector lines = Popup.wrap((m.sent ? "(đã trả lời) " : "") + m.name, screenWidth - 16);
            for (int l = 0; l < lines.size() && l < 2; l++) {
                font.drawString(g, (String) lines.elementAt(l), 8, y + 2 + l * font.getHeight(), 0);
            }
        }
        // The clip is reset before the draft line and the softkeys are drawn below the list.
        g.setClip(0, 0, screenWidth, screenHeight);
        font.drawString(g, "Soạn: " + content.getText(), 6, screenHeight - 38, 0);
        super.paint(g);
    }
}
