/*
 * Holds one popup list at a time. show stores the commands and the selection, opens the list only
 * when it has entries, and runs SetStateTwo when GameCore.started is set. handleKeys moves the
 * selection, or closes the list and runs the chosen task. paint draws the rows that fit on the
 * screen. The Vector is kept, so show() with no arguments opens the same list again at its first
 * entry.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The popup list of commands that a screen opens over itself
 */
public final class Menu {
    public boolean isOpen;
    Vector items;                                                   // Commands of the list shown last
    private byte index;

    /**
     * Opens the list with the given entry selected
     */
    public final void show(Vector list, byte selected) {
        items = list;
        index = selected;
        isOpen = list != null && list.size() > 0;
        if (isOpen && GameCore.started) {
            new SetStateTwo(this).run();
        }
    }

    /**
     * Opens again the list shown last
     */
    public final void show() {
        show(items, (byte) 0);
    }

    final void handleKeys() {
        boolean[] key = MenuScreen.keyPressed;
        Task chosen = null;
        if (key[0]) {
            index = (byte) ((index + items.size() - 1) % items.size());
        } else if (key[1]) {
            index = (byte) ((index + 1) % items.size());
        } else if (key[4] || key[5] || MenuScreen.isSoftkeyTapped((byte) 0)) {
            isOpen = false;
            chosen = ((Command) items.elementAt(index)).target;
        } else if (key[6] || MenuScreen.isSoftkeyTapped((byte) 1)) {
            isOpen = false;
        }
        // Keys are cleared before the chosen task runs, so a task that opens another screen does
        // not see this press again.
        MenuScreen.clearKeys();
        if (chosen != null) {
            chosen.run();
        }
    }

    final void paint(Graphics g) {
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 4;
        int rows = Math.min(items.size(), (MenuScreen.screenHeight - 36) / line);   // Rows that fit on the screen
        // Scrolls so the selection is the last visible row: with 4 rows and index 6, rows 3 to 6
        // are drawn.
        int first = Math.max(0, index - rows + 1);                  // The list moves with the selection
        int h = rows * line + 12;
        // y is where row 0 would sit, so row i at y + i * line puts the first visible row at the
        // top of the frame.
        int y = MenuScreen.screenHeight - 20 - h - first * line;
        MenuScreen.drawFrame(4, y + first * line, MenuScreen.screenWidth * 3 / 4, h, g);
        for (int i = first; i < first + rows; i++) {
            if (i == index) {
                g.setColor(0xff9900);
                g.fillRect(8, y + 6 + i * line, MenuScreen.screenWidth * 3 / 4 - 8, line);
            }
            font.drawString(g, ((Command) items.elementAt(i)).caption, 12, y + 8 + i * line, 0);
        }
        MenuScreen.drawBottomBar(g);
        font.drawString(g, "Chọn", 5, MenuScreen.screenHeight - font.getHeight() - 3, 0);
        font.drawString(g, "Đóng", MenuScreen.screenWidth - 5, MenuScreen.screenHeight - font.getHeight() - 3, 1);
    }
}
