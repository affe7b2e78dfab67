package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuScreen {
    public static int screenWidth;                                  // Screen width in pixels
    public static int screenHeight;                                 // Screen height in pixels
    public static final int fontHeight = ResourceLoader.defaultFont.getHeight() + 6;          // Font height plus padding
    public Command leftCommand;                                        // Left softkey command
    public Command centerCommand;                                      // Center softkey command
    public Command rightCommand;                                       // Right softkey command
    public static boolean[] keyPressed = new boolean[17];               // Key pressed state (indexed by key slot)
    public static boolean[] keyReleased = new boolean[17];              // Key released state (indexed by key slot)
    private static int clipX;                                       // Pointer X position for click / tap detection
    private static int clipY;                                       // Pointer Y position for click / tap detection
    private static boolean clipActive;                              // Whether a click / tap clip mode is active
    private static boolean clipPending;                             // Whether a click / tap event is pending
    private static int softkeyTextWidth = ResourceLoader.defaultFont.getWidth("_TEXT_");     // Width of softkey text (left/right)
    private static int softkeyHeight = ResourceLoader.defaultFont.getHeight() + 6;            // Height of softkey region
    private static Image softkeyImage = GameCore.frameCornerImage;                      // Corner image used for frames
    public static MenuScreen currentScreen;                        // Screen handed over by showNext

    /**
     * Paints the screen
     */
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);

        drawBottomBar(g);

        if ((MainScreen.dialog == null) && (!MainScreen.menu.isOpen)) {
            if (leftCommand != null) {
                ResourceLoader.defaultFont.drawString(g, leftCommand.caption, 5, screenHeight - ResourceLoader.defaultFont.getHeight() - 3, 0);
            }
            if (centerCommand != null) {
                ResourceLoader.defaultFont.drawString(g, centerCommand.caption, MainScreen.centerX, screenHeight - ResourceLoader.defaultFont.getHeight() - 3, 2);
            }
            if (rightCommand != null) {
                ResourceLoader.defaultFont.drawString(g, rightCommand.caption, screenWidth - 5, screenHeight - ResourceLoader.defaultFont.getHeight() - 3, 1);
            }
        }
    }

    /**
     * Paints the screen background
     */
    public static void paintBackground(Graphics g) {
        g.setColor(0x64cffd);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Hook for subclasses, does nothing by default
     */
    public void onEnter() {
    }

    /**
     * Per-frame logic of the screen, run before its softkeys are handled
     */
    public void step() {
    }

    /**
     * Opens the screen from a menu: asks for what it shows and shows it
     */
    public void open() {
        show();
    }

    /**
     * Returns true if this screen is currently active
     */
    public final boolean isCurrent() {
        return MainScreen.activeScreen == this;
    }

    /**
     * Handles the logic to call the right command for the user key
     */
    public void handleCommands() {
        if ((keyPressed[4]) || (isSoftkeyTapped((byte) 2))) {
            keyPressed[4] = false;
            if ((centerCommand != null) &&
                    (centerCommand.target != null)) {
                centerCommand.target.run();
            }
        }
        if ((keyPressed[5]) || (isSoftkeyTapped((byte) 0))) {
            keyPressed[5] = false;
            if ((leftCommand != null) &&
                    (leftCommand.target != null)) {
                leftCommand.target.run();
            }
        }
        if ((keyPressed[6]) || (isSoftkeyTapped((byte) 1))) {
            keyPressed[6] = false;
            if ((rightCommand != null) &&
                    (rightCommand.target != null)) {
                rightCommand.target.run();
            }
        }
    }

    /**
     * Clears the keys array
     */
    public static void clearKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = (keyReleased[i] = false);
        }
    }

    /**
     * Sets this screen as the current one to paint
     */
    public void show() {
        clearKeys();
        MainScreen.activeScreen = this;
    }

    /**
     * Stores the given screen and sets this screen as the current one to paint
     */
    public void showNext(MenuScreen screen) {
        currentScreen = screen;
        clearKeys();
        MainScreen.activeScreen = this;
    }

    /**
     * Sets the keys array to true according key
     */
    public void keyPressedCode(int keyCode) {
        switch (keyCode) {
            case -1:
                keyPressed[0] = true;
                break;
            case -2:
                keyPressed[1] = true;
                break;
            case -3:
                keyPressed[2] = true;
                break;
            case -4:
                keyPressed[3] = true;
                break;
            case -5:
                keyPressed[4] = true;
                break;
            case -6:
                keyPressed[5] = true;
                break;
            case -7:
                keyPressed[6] = true;
                break;
            case 48:
                keyPressed[16] = true;
                break;
            case 49:
                keyPressed[7] = true;
                break;
            case 50:
                keyPressed[8] = true;
                break;
            case 51:
                keyPressed[9] = true;
                break;
            case 52:
                keyPressed[10] = true;
                break;
            case 53:
                keyPressed[11] = true;
                break;
            case 54:
                keyPressed[12] = true;
                break;
            case 55:
                keyPressed[13] = true;
                break;
            case 56:
                keyPressed[14] = true;
                break;
            case 57:
                keyPressed[15] = true;
                break;
        }
    }

    /**
     * Clears the key state for the given key code
     */
    public static void keyReleasedCode(int keyCode) {
        switch (keyCode) {
            case -1:
                keyReleased[0] = (keyPressed[0] = false);
                break;
            case -2:
                keyReleased[1] = (keyPressed[1] = false);
                break;
            case -3:
                keyReleased[2] = (keyPressed[2] = false);
                break;
            case -4:
                keyReleased[3] = (keyPressed[3] = false);
                break;
            case -5:
                keyReleased[4] = (keyPressed[4] = false);
                break;
            case -6:
                keyReleased[5] = (keyPressed[5] = false);
                break;
            case -7:
                keyReleased[6] = (keyPressed[6] = false);
                break;
            case 48:
                keyReleased[16] = (keyPressed[16] = false);
                break;
            case 49:
                keyReleased[7] = (keyPressed[7] = false);
                break;
            case 50:
                keyReleased[8] = (keyPressed[8] = false);
                break;
            case 51:
                keyReleased[9] = (keyPressed[9] = false);
                break;
            case 52:
                keyReleased[10] = (keyPressed[10] = false);
                break;
            case 53:
                keyReleased[11] = (keyPressed[11] = false);
                break;
            case 54:
                keyReleased[12] = (keyPressed[12] = false);
                break;
            case 55:
                keyReleased[13] = (keyPressed[13] = false);
                break;
            case 56:
                keyReleased[14] = (keyPressed[14] = false);
                break;
            case 57:
                keyReleased[15] = (keyPressed[15] = false);
        }
    }

    /**
     * Sets the click / tap location and activates the clip mode
     */
    public static void setClipAt(int x, int y) {
        if (!clipActive) {
            clipActive = true;
        }
        clipX = x;
        clipY = y;
    }

    /**
     * Sets the click / tap location and pending the click / tap mode
     */
    public static void requestClipAt(int x, int y) {
        if (!clipActive) {
            clipActive = true;
        }
        clipX = x;
        clipY = y;
        clipPending = true;
    }

    /**
     * Sets the click / tap mode to disable and pending to false
     */
    public static void clearClip() {
        if (clipActive) {
            clipActive = false;
        }
        clipPending = false;
    }

    /**
     * returns true if the click / tap mode is active, the point lies in the
     * given rectangle and the pending flag is set; a hit clears the pending
     * flag so the click / tap is reported only once
     */
    private static boolean clipHit(int x, int y, int width, int height) {
        if (!clipActive) {
            return false;
        }
        boolean result = false;

        if ((ResourceLoader.inRect(clipX, clipY, x, y, width, height)) &&
                (clipPending)) {
            result = true;
            clipPending = false;
        }
        return result;
    }

    /**
     * Return if the given soft key is tapped
     */
    public static boolean isSoftkeyTapped(byte command) {
        if (command == 0) {
            return clipHit(0, screenHeight - softkeyHeight, softkeyTextWidth, softkeyHeight);
        }
        if (command == 1) {
            return clipHit(screenWidth - softkeyTextWidth, screenHeight - softkeyHeight, softkeyTextWidth, softkeyHeight);
        }
        return clipHit(screenWidth - softkeyTextWidth >> 1, screenHeight - softkeyHeight, softkeyTextWidth, softkeyHeight);
    }

    /**
     * Paints the bottom bar where the soft keys text will be shown
     */
    public static void drawBottomBar(Graphics g) {
        g.setColor(0x114cbb);
        g.fillRect(0, screenHeight - 20, screenWidth, 20);
        g.setColor(0x2289ef);
        g.drawLine(0, screenHeight - 19, screenWidth, screenHeight - 19);
    }

    /**
     * Paints a framed box with lines and image corners
     */
    public static void drawFrame(int x, int y, int width, int height, Graphics g) {
        int i = softkeyImage.getWidth();
        g.setColor(0x22bdef);
        g.fillRect(x + i, y, width - (i << 1), height);
        g.fillRect(x, y + i, width, height - (i << 1));
        g.setColor(0x1177bb);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
        g.drawLine(x + i, y, x + width - i, y);
        g.drawLine(x + i, y + height - 1, x + width - i, y + height - 1);
        g.drawLine(x, y + i, x, y + height - i);
        g.drawLine(x + width - 1, y + i, x + width - 1, y + height - i);

        g.drawRegion(softkeyImage, 0, 0, i, i, 0, x, y, 0);
        g.drawRegion(softkeyImage, 0, i, i, i, 0, x + width - i, y, 0);
        g.drawRegion(softkeyImage, 0, i << 1, i, i, 0, x + width - i, y + height - i, 0);
        g.drawRegion(softkeyImage, 0, i * 3, i, i, 0, x, y + height - i, 0);
    }
}
