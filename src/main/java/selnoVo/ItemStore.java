/*
 * Runs the item store in two steps: open remembers the screen to return to, asks the server for
 * the items and shows a waiting screen, and showItems then takes the server's list and shows the
 * store. The list is static, so stockOf and spend can read and lower stock from any screen once
 * the store has loaded. step moves the cursor, or the quantity while awaitingQuantity is set, and
 * buy adds to an item's pending choice.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item store: choose items and quantities, then confirm to pay and stock them (99 at most)
 */
public final class ItemStore extends MenuScreen {
    public static Vector items = new Vector();                      // StoreItems
    public static int quantity;                                     // Quantity being chosen
    public static int changes;                                      // Items chosen since the list came
    private static int cursor;
    public boolean awaitingQuantity;
    private MenuScreen previous;
    private final Vector exitOptions = new Vector();               // Offered once the choice is confirmed

    ItemStore() {
        leftCommand = new Command("Mua", new ItemBuyAction(this));
        centerCommand = new Command("", new EmptyAction(this));
        rightCommand = new Command("Xong", new ItemUseAction(this));
        exitOptions.addElement(new Command("Mua tiếp", new EmptyAction(this)));
        // Goes back to the screen that was active when open was called from outside the store.
        exitOptions.addElement(new Command("Trở về", new Task() {
            public void run() {
                MainScreen.refresh();
                previous.show();
            }
        }));
    }

    public static StoreItem itemAt(int i) {
        return (StoreItem) items.elementAt(i);
    }

    public static StoreItem current() {
        return itemAt(cursor);
    }

    /**
     * Stock of an item, 0 when the store was not opened
     */
    public static int stockOf(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (itemAt(i).id == id) {
                return itemAt(i).owned;
            }
        }
        return 0;
    }

    static void spend(byte id) {
        for (int i = 0; i < items.size(); i++) {
            // Lowers the stock of each entry with this id by one, never below zero; an id not in
            // the list changes nothing.
            if (itemAt(i).id == id && itemAt(i).owned > 0) {
                itemAt(i).owned--;
            }
        }
    }

    /**
     * Asks for the items and their stock
     */
    public final void open() {
        // When open is called again from the store itself, the earlier screen is kept, so going
        // back does not land on the store.
        if (MainScreen.activeScreen != this) {
            previous = MainScreen.activeScreen;
        }
        ServerSession.getInstance().fetchItems();
        MainScreen.showWaiting("Đang tải vật phẩm...");
    }

    final void showItems(Vector list) {
        items = list;
        changes = 0;
        // Keeps the cursor where it was if the new list is long enough: with 3 items and cursor 5
        // it becomes 2, and an empty list gives 0.
        cursor = Math.min(cursor, Math.max(0, list.size() - 1));
        awaitingQuantity = false;
        MainScreen.menu.items = exitOptions;
        MainScreen.refresh();
        show();
    }

    /**
     * Adds a quantity of an item to the choice
     */
    public final void buy(byte id, byte amount) {
        for (int i = 0; i < items.size(); i++) {
            StoreItem item = itemAt(i);
            if (item.id == id) {
                // The choice is capped so that stock plus choice stays at most 99: with 95 owned,
                // 2 chosen and 5 more asked, qty becomes min(4, 7) = 4.
                item.qty = (byte) Math.min(99 - item.owned, item.qty + amount);
                changes++;
            }
        }
        awaitingQuantity = false;
    }

    public final void step() {
        if (items.size() > 0 && (keyPressed[0] || keyPressed[1])) {
            if (awaitingQuantity) {
                // Up raises and down lowers the quantity, which is kept between 1 and 99 minus the
                // current stock.
                quantity = Math.max(1, Math.min(99 - current().owned, quantity + (keyPressed[0] ? 1 : -1)));
            } else {
                cursor = (cursor + (keyPressed[0] ? items.size() - 1 : 1)) % items.size();
            }
        }
        keyPressed[0] = keyPressed[1] = false;
        leftCommand.setText(awaitingQuantity ? "Thêm" : "Mua");
        rightCommand.setText(awaitingQuantity ? "Hủy" : "Xong");
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 4;
        UserRecord p = TerrainMidlet.player;
        font.drawString(g, "Vật phẩm - " + (p == null ? 0 : p.coins) + " xu", MainScreen.centerX, 4, 2);
        for (int i = 0; i < items.size(); i++) {
            StoreItem item = itemAt(i);
            if (i == cursor) {
                g.setColor(0xff9900);
                g.fillRect(6, 8 + line + i * line, screenWidth - 12, line);
            }
            font.drawString(g, item.name + (item.locked ? " (khóa)" : "") + " - " + item.price + " xu", 10, 10 + line + i * line, 0);
            font.drawString(g, item.owned + (item.qty > 0 ? "+" + item.qty : ""), screenWidth - 10, 10 + line + i * line, 1);
        }
        if (awaitingQuantity) {
            font.drawString(g, "Số lượng: " + quantity + " (lên/xuống)", MainScreen.centerX, screenHeight - 40, 2);
        }
        super.paint(g);
    }
}
