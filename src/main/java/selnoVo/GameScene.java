/*
 * Shows the page of rooms the server sends. refresh asks the shared ServerSession for the first
 * page through its default command, updateList turns each received MessageItem into a join task
 * and shows the screen, and step moves the selection and points the centre command at the matching
 * join task. The selection lives in ServerSession, so the friends list reads and writes the same
 * field.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The rooms list: choose a room to join, refresh or turn the page from the menu
 */
public final class GameScene extends MenuScreen {
    private static GameScene scene;
    private static Vector rooms = new Vector();
    private static Task[] joins = new Task[0];                      // Joins each room of the list
    final Task refresher = new SceneRefreshTask(this);

    GameScene() {
        scene = this;
        leftCommand = new Command("Menu", ServerSession.getInstance().options);
        centerCommand = new Command("Vào", null);
        rightCommand = new Command("Trở về", new SceneUpdateTask(this));
    }

    /**
     * Asks for the first page of rooms
     */
    public final void refresh() {
        ServerSession session = ServerSession.getInstance();
        session.mode = 0;
        session.listId = 0;
        session.defaultCommand.target.run();
    }

    /**
     * Shows the rooms the server sent
     */
    public static void updateList(Vector data) {
        Task[] tasks = new Task[data.size()];
        for (int i = 0; i < tasks.length; i++) {
            // Each join task is bound to its room, so joins[i] joins rooms[i]; both are replaced
            // together below, so their lengths always match.
            tasks[i] = new WaitMessageTask(scene, (MessageItem) data.elementAt(i));
        }
        ServerSession session = ServerSession.getInstance();
        session.mode = 0;
        session.entries = data;
        session.selected = 0;
        joins = tasks;
        rooms = data;
        MainScreen.refresh();
        scene.show();
    }

    /**
     * Leaves the rooms list for the main menu
     */
    public static void updateScene(GameScene owner) {
        MainScreen.showMenu();
    }

    public final void step() {
        ServerSession session = ServerSession.getInstance();
        if (joins.length > 0 && (keyPressed[0] || keyPressed[1])) {
            // Adding length - 1 moves back one step without going negative: with 5 rooms and
            // selection 0, up gives (0 + 4) % 5 = 4.
            session.selected = (session.selected + (keyPressed[0] ? joins.length - 1 : 1)) % joins.length;
            keyPressed[0] = keyPressed[1] = false;
        }
        // A selection past the end, as after a shorter list arrives, leaves the centre command
        // with no target.
        centerCommand.target = session.selected < joins.length ? joins[session.selected] : null;
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 4;
        font.drawString(g, "Phòng chơi - trang " + (ServerSession.getInstance().page + 1), MainScreen.centerX, 4, 2);
        Vector list = rooms;
        if (list.size() == 0) {
            font.drawString(g, "Không có phòng", MainScreen.centerX, 10 + line, 2);
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == ServerSession.getInstance().selected) {
                g.setColor(0xff9900);
                g.fillRect(6, 8 + line + i * line, screenWidth - 12, line);
            }
            font.drawString(g, ((MessageItem) list.elementAt(i)).name, 10, 10 + line + i * line, 0);
        }
        super.paint(g);
    }
}
