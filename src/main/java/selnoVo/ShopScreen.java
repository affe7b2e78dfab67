/*
 * Shows the shop's looks with their prices and the player's coins, and moves a highlight with two
 * keys. load asks the server for the list, which arrives in the static arrays names and prices.
 * selected counts from offset, the server's index of the first entry, so it compares directly with
 * the player's sprite.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * The shop: looks for the player's tank, bought with coins
 */
public final class ShopScreen extends MenuScreen {
    public static String[] names = new String[0];
    public static int[] prices = new int[0];
    public static int selected;
    public static int offset;                                       // Index the server gives the first entry
    final Task enter = new ShopEnterAction(this);

    ShopScreen() {
        leftCommand = new Command("Mua", new PurchaseAction(this));
        centerCommand = new Command("Tải lại", new ShopRetryAction(this));
        rightCommand = new Command("Trở về", new ShopBackAction(this));
    }

    /**
     * Asks the server for the shop's list
     */
    public final void load() {
        ServerSession.getInstance().fetchShop();
        MainScreen.showWaiting("Đang tải cửa hàng...");
    }

    public final void back() {
        MainScreen.showMenu();
    }

    public final void step() {
        if (prices.length > 0 && (keyPressed[0] || keyPressed[1])) {
            // Moves the highlight with wraparound. With 3 entries, offset 10 and selected 10, key
            // 0 gives 10 + (0 + 2) % 3 = 12, the last entry. Key 1 from 12 gives 10 + (2 + 1) % 3
            // = 10.
            selected = offset + (selected - offset + (keyPressed[0] ? prices.length - 1 : 1)) % prices.length;
        }
        // Keys are consumed every step, so one press moves one row, and presses with an empty list
        // are dropped.
        keyPressed[0] = keyPressed[1] = false;
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 4;
        UserRecord p = TerrainMidlet.player;
        font.drawString(g, "Cửa hàng - " + (p == null ? 0 : p.coins) + " xu", MainScreen.centerX, 4, 2);
        for (int i = 0; i < prices.length; i++) {
            if (offset + i == selected) {
                g.setColor(0xff9900);
                g.fillRect(6, 8 + line + i * line, screenWidth - 12, line);
            }
            // names must hold at least as many entries as prices.
            font.drawString(g, names[i] + (p != null && p.sprite == offset + i ? " (đang dùng)" : ""), 10, 10 + line + i * line, 0);
            font.drawString(g, prices[i] + " xu", screenWidth - 10, 10 + line + i * line, 1);
        }
        super.paint(g);
    }
}
