package selnoVo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * Test steps run inside the game MIDlet: keys on its canvas, typing in its input popup, waiting.
 * (No lambdas here: MicroEmulator's class loader reads these classes.)
 */
public final class Client {
    /**
     * Arrows, fire and the softkeys go to the canvas as these negative codes; digit keys go as
     * their character codes, as press('1') does.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Check {
        boolean ok();
    }

    /**
     * Polls every 50 ms up to 300 times, so a check gets about 15 seconds before the test fails. A
     * runtime exception from the check ends the wait at once.
     */
    static void waitFor(String what, Check check) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Only fields declared by that exact class are found, not inherited ones. Pass null as the
     * owner for a static field.
     */
    static Object field(Object owner, Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static MainScreen canvas() throws Exception {
        return (MainScreen) field(null, TerrainMidlet.class, "gameScreen");
    }

    /** Presses and releases a key; the frame loop sees it in between */
    static void press(int key) throws Exception {
        canvas().keyPressed(key);
        // Each press moves a cursor once, and menu() and option() count presses on that. The pause
        // after the release keeps back-to-back presses from reading as one hold.
        Thread.sleep(160);
        canvas().keyReleased(key);
        Thread.sleep(60);
    }

    /** Types a text in the input popup and chooses OK */
    static void enter(String text) throws Exception {
        final Display display = Display.getDisplay(TerrainMidlet.instance);
        waitFor("the input popup", new Check() {
            public boolean ok() {
                return display.getCurrent() instanceof TextBox;
            }
        });
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        // OK is chosen by calling the canvas's commandAction directly with MainScreen's own OK
        // command and the box, not by a key press.
        canvas().commandAction((javax.microedition.lcdui.Command) field(null, MainScreen.class, "OK"), box);
    }

    static String popup() {
        Popup p = MainScreen.dialog;
        // Gives an empty string when no popup is open, so indexOf and startsWith checks fail
        // instead of throwing.
        return p == null ? "" : p.text;
    }

    static void waitPopup(final String part) throws InterruptedException {
        waitFor("a popup with '" + part + "'", new Check() {
            public boolean ok() {
                return popup().indexOf(part) >= 0;
            }
        });
    }

    static void waitScreen(final MenuScreen screen) throws InterruptedException {
        waitFor(screen.getClass().getName(), new Check() {
            public boolean ok() {
                return MainScreen.activeScreen == screen;
            }
        });
    }

    /** Moves the main menu's cursor to an entry and chooses it with the left softkey */
    static void menu(String caption) throws Exception {
        Command[] items = (Command[]) field(MainScreen.mainMenu, MainMenu.class, "items");
        int index = 0;
        // A caption that is not in the menu runs past the array and throws
        // ArrayIndexOutOfBoundsException.
        while (!items[index].caption.equals(caption)) {
            index++;
        }
        // Only DOWN is pressed, so this loops until defaultIndex equals index and never ends if
        // DOWN cannot reach it.
        while (MainMenu.defaultIndex != index) {
            press(DOWN);
        }
        press(SOFT_LEFT);
    }

    /** Opens a screen's menu with the left softkey, unless open, and chooses the entry that starts with the text */
    static void option(String caption) throws Exception {
        if (!MainScreen.menu.isOpen) {
            press(SOFT_LEFT);
        }
        assertTrue(MainScreen.menu.isOpen);
        Vector items = MainScreen.menu.items;
        int index = 0;
        // Takes the first entry whose caption starts with the text. No match throws
        // ArrayIndexOutOfBoundsException from elementAt.
        while (!((Command) items.elementAt(index)).caption.startsWith(caption)) {
            index++;
        }
        // Counts DOWN presses from entry 0, so the menu's cursor must start at the top when it
        // opens.
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Saves 127.0.0.1:port as the server through the main menu */
    static void saveServer(int port) throws Exception {
        // Captions must match the menu's texts exactly, accents included.
        menu("Máy chủ");
        enter("127.0.0.1:" + port);
        waitPopup("Đã lưu máy chủ");
        // Closes the confirmation popup so the next step starts from the menu.
        press(SOFT_LEFT);
    }

    /** Saves the server and connects from the main menu, then closes the welcome popup */
    static void connect(int port) throws Exception {
        saveServer(port);
        menu("Kết nối");
        waitPopup("Xin chào");
        press(SOFT_LEFT);
        // The right softkey caption turns to "Trở về" only in the online menu, which marks the end
        // of the connection steps.
        waitFor("the online menu", new Check() {
            public boolean ok() {
                return MainScreen.mainMenu.rightCommand.caption.equals("Trở về");
            }
        });
    }
}
