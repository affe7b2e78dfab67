/*
 * Holds the menu shown before connecting and the one shown after. switchTo swaps the shown list,
 * puts the highlight on an entry and picks the right command. step moves the highlight with the up
 * and down keys, select runs an entry, and refresh picks the list by whether TerrainMidlet.player
 * is set. update parses the host:port typed in the input popup and, on success, stores it in
 * TerrainMidlet and SettingsStore.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu: connect, server setting and exit; once connected, the online menu
 */
public final class MainMenu extends MenuScreen {
    /**
     * Static, so switchTo can tell by reference whether the root list is the one shown.
     */
    public static Command[] rootMenu;
    public static byte defaultIndex;                                // Highlighted entry
    private final Command[] onlineMenu;
    /**
     * The list now shown; step, select and paint all index it.
     */
    private Command[] items;
    private final Command exit;
    private final Command back;
    private final Task closeTask = new ShowAction(this);
    final Task refreshTask = new MenuRefreshAction(this);          // Shows the menu for the connection state

    MainMenu() {
        Task exitTask = new ExitAction(this);
        rootMenu = new Command[] {
                new Command("Kết nối", MainScreen.game.connect),
                new Command("Máy chủ", new MainScreen.InputTask("Máy chủ (host:port)", new MenuUpdateAction(this), closeTask)),
                new Command("Thoát", exitTask)};
        onlineMenu = new Command[] {
                new Command("Phòng chơi", MainScreen.rooms.refresher),
                new Command("Bạn bè", MainScreen.friends.updater),
                new Command("Tin nhắn", new MenuShowAction(new MenuHolder(MainScreen.inbox))),
                new Command("Cửa hàng", MainScreen.shop.enter),
                new Command("Vật phẩm", new MenuShowAction(new MenuHolder(MainScreen.itemStore))),
                new Command("Thoát", new Task() {
                    public void run() {
                        // exit is read only when this entry runs, after the constructor has
                        // assigned it.
                        MainScreen.dialog = new Popup("Thoát trò chơi?", new Command("Có", new ClearDialogThenAction(exit.target)),
                                new Command("Không", new ClearDialogAction()));
                    }
                })};
        // Assigned before switchTo below, which reads exit and back.
        exit = new Command("Thoát", exitTask);
        back = new Command("Trở về", new ReturnAction(this));
        leftCommand = new Command("Chọn", new RefreshListAction(this));
        switchTo((byte) 0, rootMenu);
    }

    /**
     * Runs the entry at the given index
     */
    public static void select(MainMenu menu, int index) {
        // index is not checked and must lie inside the shown list.
        menu.items[index].target.run();
    }

    public final void switchTo(byte index, Command[] list) {
        items = list;
        defaultIndex = index;
        // The root list gets Thoát on the right, any other list Trở về.
        rightCommand = list == rootMenu ? exit : back;
    }

    /**
     * Shows the menu that fits the connection: the online menu once the player is known
     */
    public final void refresh() {
        MainScreen.refresh();
        switchTo((byte) 0, TerrainMidlet.player != null ? onlineMenu : rootMenu);
        show();
    }

    /**
     * Saves the server typed in the input popup and uses it from now on
     */
    public final void update() {
        String server = MainScreen.inputDialog.textBox.getText().trim();
        // Split at the first colon: "srv:9000" gives host "srv" and port 9000.
        int sep = server.indexOf(":");
        try {
            // A port that is not a number, a colon at index 0 or no colon at all ends in the error
            // message. With no colon, sep is -1 and the whole text is parsed, so a bare number
            // still fails the sep check.
            int p = Integer.parseInt(server.substring(sep + 1));
            if (sep <= 0) {
                throw new NumberFormatException();
            }
            TerrainMidlet.host = server.substring(0, sep);
            TerrainMidlet.port = p;
            SettingsStore.saveServer(server);
            MainScreen.showMessage("Đã lưu máy chủ " + server, closeTask);
        } catch (Exception e) {
            // On any failure, host and port keep their earlier values.
            MainScreen.showMessage("Máy chủ phải có dạng host:port", closeTask);
        }
    }

    /**
     * Back to the menu's first entry after a battle
     */
    public final void reset() {
        // Unlike refresh, only the list changes; popup and shown screen are left as they are.
        switchTo((byte) 0, TerrainMidlet.player != null ? onlineMenu : rootMenu);
    }

    public final void step() {
        if (keyPressed[0] || keyPressed[1]) {
            // Up adds length - 1, which steps back with wrap-around: with 3 entries, index 0 goes
            // to 2. The keys are cleared so each press moves one entry.
            defaultIndex = (byte) ((defaultIndex + (keyPressed[0] ? items.length - 1 : 1)) % items.length);
            keyPressed[0] = keyPressed[1] = false;
        }
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        // Each entry takes a font line plus 6 pixels.
        int line = font.getHeight() + 6;
        font.drawString(g, "TERRAIN", MainScreen.centerX, 8, 2);
        UserRecord p = TerrainMidlet.player;
        // Before connecting, the line shows the server in use; afterwards it shows name, level and
        // coins.
        font.drawString(g, p == null ? "Chưa kết nối - " + TerrainMidlet.host + ":" + TerrainMidlet.port
                : p.name + " - Cấp " + p.level + " - " + p.coins + " xu", MainScreen.centerX, 10 + line, 2);
        int top = 20 + line * 2;
        for (int i = 0; i < items.length; i++) {
            if (i == defaultIndex) {
                g.setColor(0xff9900);
                // The highlight bar sits 20 pixels in from each side.
                g.fillRect(20, top + i * line - 2, screenWidth - 40, line);
            }
            font.drawString(g, items[i].caption, MainScreen.centerX, top + i * line, 2);
        }
        super.paint(g);
    }
}
