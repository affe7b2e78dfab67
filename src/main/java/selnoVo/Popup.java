/*
 * Shows a framed, centred message with optional left and right softkey commands. paint() wraps the
 * text only once, on its first call, and caches the lines, so later changes to text are not shown.
 * handleKeys() picks a command from the pressed keys or softkey taps and clears every key before
 * running it. This means the command starts with no pending input.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A framed message over the current screen, with up to two softkey commands
 */
public final class Popup {
    String text;
    private Vector lines;
    public Command left;
    public Command right;
    public final TextInput textBox = new TextInput();               // Text typed when the popup asks for input

    public Popup(String text, Command left, Command right) {
        this.text = text;
        this.left = left;
        this.right = right;
    }

    /**
     * Runs the command of the key pressed: left softkey or fire for the left one
     */
    final void handleKeys() {
        boolean[] key = MenuScreen.keyPressed;
        Command chosen = null;
        // Keys 5 and 4 and a tap on softkey 0 all choose the left command; right is checked only
        // when left is not chosen.
        if (key[5] || key[4] || MenuScreen.isSoftkeyTapped((byte) 0)) {
            chosen = left;
        } else if (key[6] || MenuScreen.isSoftkeyTapped((byte) 1)) {
            chosen = right;
        }
        MenuScreen.clearKeys();
        if (chosen != null && chosen.target != null) {
            chosen.target.run();
        }
    }

    final void paint(Graphics g) {
        GameFont font = ResourceLoader.defaultFont;
        if (lines == null) {
            lines = wrap(text, MenuScreen.screenWidth - 30);
        }
        int h = lines.size() * font.getHeight() + 20;
        // The frame is centred in the area above the 20-pixel bottom bar: with height 320 and h
        // 80, y = (300-80)/2 = 110.
        int y = (MenuScreen.screenHeight - 20 - h) / 2;
        MenuScreen.drawFrame(8, y, MenuScreen.screenWidth - 16, h, g);
        for (int i = 0; i < lines.size(); i++) {
            font.drawString(g, (String) lines.elementAt(i), MainScreen.centerX, y + 10 + i * font.getHeight(), 2);
        }
        MenuScreen.drawBottomBar(g);
        if (left != null) {
            font.drawString(g, left.caption, 5, MenuScreen.screenHeight - font.getHeight() - 3, 0);
        }
        if (right != null) {
            font.drawString(g, right.caption, MenuScreen.screenWidth - 5, MenuScreen.screenHeight - font.getHeight() - 3, 1);
        }
    }

    /**
     * Splits a text in lines no wider than width
     */
    static Vector wrap(String text, int width) {
        Vector result = new Vector();
        String line = "";
        int start = 0;
        // The test uses <= so the word after the last space is still read. For "a b", the words
        // are "a" and then "b", the result is "a b", and the loop ends when start reaches 4.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word is never split. A word wider than width sits alone on its line, because a
            // line is only broken when it already holds text.
            if (line.length() > 0 && ResourceLoader.defaultFont.getWidth(joined) > width) {
                result.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        // The last line is always added, so empty text gives one empty line.
        result.addElement(line);
        return result;
    }
}
