package selnoVo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one font: the device's small system font, drawn in white
 */
public final class GameFont {
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final int getHeight() {
        return font.getHeight();
    }

    public final int getWidth(String text) {
        return font.stringWidth(text);
    }

    /**
     * Draws a string with its top at y; align 0 = left of x, 1 = right of x, 2 = centred on x
     */
    public final void drawString(Graphics g, String text, int x, int y, int align) {
        int anchor = Graphics.TOP | Graphics.LEFT;
        if (align == 1) {
            anchor = Graphics.TOP | Graphics.RIGHT;
        } else if (align == 2) {
            anchor = Graphics.TOP | Graphics.HCENTER;
        }
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(text, x, y, anchor);
    }
}
