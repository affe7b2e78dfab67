/*
 * Drives the whole game on one Canvas. A thread started by the constructor runs a frame about
 * every 50 ms while active. Each frame counts down the self-closing popup, gives the keys to the
 * popup or else the menu, and steps the active screen. With neither open, it lets the screen
 * handle its commands, then repaints. paint draws the screen, the menu over it and the popup on
 * top. Text input switches the display to a native TextBox; commandAction brings the canvas back
 * and runs the chosen task.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The game's one Canvas: runs the frame loop of the current screen, its popup and its menu
 */
public final class MainScreen extends Canvas implements Runnable, CommandListener {
    public static MenuScreen activeScreen;                          // Screen painted and driven
    public static Popup dialog;                                     // Popup over the screen, if any
    public static final Menu menu = new Menu();                     // Popup command list
    public static final Popup inputDialog = new Popup("", null, null);  // The input popup; holds the typed text
    public static GameCore game;
    public static MainMenu mainMenu;
    public static GameScene rooms;
    public static PanelScene friends;
    public static PlayerListPanel inbox;
    public static BattleScreen roster;                              // The room the player sits in
    public static ShopScreen shop;
    public static ItemStore itemStore;
    public static GameScreen battle;
    public static int width;
    public static int height;
    public static int centerX;
    public static int frame;                                        // Frames since the start
    public static int messageTimer;                                 // Frames until the popup closes by itself
    private static MainScreen instance;
    /**
     * Set by showInput and read by commandAction when the TextBox closes.
     */
    private static Task inputOk;
    private static Task inputCancel;
    private static TextBox editor;
    private static final javax.microedition.lcdui.Command OK = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
    private static final javax.microedition.lcdui.Command CANCEL = new javax.microedition.lcdui.Command("Hủy", javax.microedition.lcdui.Command.CANCEL, 2);
    /**
     * Frames run only while this is true; otherwise the loop only sleeps.
     */
    public boolean active;
    /**
     * Volatile, so a shutdown call from another thread stops the loop.
     */
    private volatile boolean running = true;

    public MainScreen() {
        setFullScreenMode(true);
        instance = this;
        // Called directly, so width and height are set before any screen is built.
        sizeChanged(getWidth(), getHeight());
        // game comes first: the GameScreen and MainMenu constructors read its skip, idle and
        // connect tasks.
        game = new GameCore();
        rooms = new GameScene();
        friends = new PanelScene();
        inbox = new PlayerListPanel();
        roster = new BattleScreen();
        shop = new ShopScreen();
        itemStore = new ItemStore();
        battle = new GameScreen();
        // Built after rooms, friends, inbox, shop and itemStore, whose tasks and screens its
        // online menu uses.
        mainMenu = new MainMenu();
        mainMenu.show();
        TerrainMidlet.playTrack(2);
        TerrainMidlet.playMusic();
        // The frame thread starts last, once every screen exists.
        new Thread(this).start();
    }

    protected final void sizeChanged(int w, int h) {
        // MenuScreen's copy is kept equal to the canvas size.
        width = MenuScreen.screenWidth = w;
        height = MenuScreen.screenHeight = h;
        centerX = w / 2;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (active) {
                frame++;
                try {
                    step();
                } catch (Throwable t) {
                    // A throw in a frame is printed and the loop goes on with the next frame.
                    t.printStackTrace();
                }
                repaint();
                serviceRepaints();
            }
            // Frames aim at 50 ms: a frame that took 30 ms sleeps 20, and one that took 60 ms
            // still sleeps 5.
            long rest = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One frame: the popup or the menu takes the keys, the screen runs its logic
     */
    private static void step() {
        // The countdown runs only when set above 0; reaching 0 closes the popup.
        if (messageTimer > 0 && --messageTimer == 0) {
            dialog = null;
        }
        MenuScreen screen = activeScreen;
        if (dialog != null) {
            dialog.handleKeys();
        } else if (menu.isOpen) {
            menu.handleKeys();
        }
        // The screen steps even under a popup or menu, so battle frames keep running.
        screen.step();
        if (dialog == null && !menu.isOpen) {
            // Screen commands are handled only when neither popup nor menu is open.
            screen.handleCommands();
        }
    }

    protected final void paint(Graphics g) {
        // The statics are read once into locals, so the null checks and the painting use the same
        // objects.
        MenuScreen screen = activeScreen;
        if (screen == null) {
            return;
        }
        screen.paint(g);
        // The menu goes over the screen, and the popup over both.
        if (menu.isOpen) {
            menu.paint(g);
        }
        Popup popup = dialog;
        if (popup != null) {
            popup.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (activeScreen != null) {
            activeScreen.keyPressedCode(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        MenuScreen.keyReleasedCode(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        MenuScreen.requestClipAt(x, y);
    }

    final void shutdown() {
        running = false;
    }

    /**
     * Closes the popup
     */
    public static void refresh() {
        dialog = null;
        // Also stops any running countdown.
        messageTimer = 0;
    }

    public static void showMessage(String text) {
        showMessage(text, new CloseDialogAction());
    }

    public static void showMessage(String text, Task ok) {
        // Otherwise a countdown left from an earlier popup would close this one.
        messageTimer = 0;
        dialog = new Popup(text, new Command("OK", ok), null);
    }

    /**
     * Shows a popup while an answer is awaited; the answer replaces it
     */
    public static void showWaiting(String text) {
        messageTimer = 0;
        // There is no left command; only Đóng closes it.
        dialog = new Popup(text, null, new Command("Đóng", new ResetDialogAction()));
    }

    /**
     * Goes back to the main menu
     */
    public static void showMenu() {
        refresh();
        menu.isOpen = false;
        mainMenu.show();
    }

    /**
     * Opens the input popup: the text typed goes to inputDialog.textBox, then ok runs
     */
    public static void showInput(String title, String text, Task ok, Task cancel) {
        // Preset so the text is in place even when the TextBox is cancelled.
        inputDialog.textBox.text = text;
        inputOk = ok;
        inputCancel = cancel;
        // Takes up to 64 characters of any kind.
        editor = new TextBox(title, text, 64, TextField.ANY);
        editor.addCommand(OK);
        editor.addCommand(CANCEL);
        editor.setCommandListener(instance);
        Display.getDisplay(TerrainMidlet.instance).setCurrent(editor);
    }

    public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
        // The canvas comes back whichever command closed the TextBox.
        Display.getDisplay(TerrainMidlet.instance).setCurrent(this);
        // Cancel runs inputCancel; OK first copies the typed text, then runs inputOk. A null task
        // is skipped.
        Task next = inputCancel;
        if (command == OK) {
            inputDialog.textBox.text = editor.getString();
            next = inputOk;
        }
        if (next != null) {
            next.run();
        }
    }

    /**
     * A command that opens a list of commands in the menu
     */
    static final class MenuTask implements Task {
        private final Vector items;

        MenuTask(Vector items) {
            this.items = items;
        }

        public final void run() {
            // The list opens with its first entry highlighted.
            menu.show(items, (byte) 0);
        }
    }

    /**
     * A command that opens the input popup, empty
     */
    static final class InputTask implements Task {
        private final String title;
        private final Task ok;
        private final Task cancel;

        InputTask(String title, Task ok, Task cancel) {
            this.title = title;
            this.ok = ok;
            this.cancel = cancel;
        }

        public final void run() {
            showInput(title, "", ok, cancel);
        }
    }
}
