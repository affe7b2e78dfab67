import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/** Test steps run inside the board reader MIDlet: its screens and their commands */
public final class BoardSteps {
    private static AppController app;

    static void attach(AppController midlet) {
        app = midlet;
    }

    static AppController app() {
        return app;
    }

    /** Hands a command to the screen's listener, as its softkey does */
    static void dispatch(Command c, Displayable d) throws Exception {
        // The listener is reached by reflection and called directly, without key events.
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(d)).commandAction(c, d);
    }

    static Displayable current() {
        return Display.getDisplay(app()).getCurrent();
    }

    static void waitFor(Object titleOrScreen) throws InterruptedException {
        // Up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            // A screen object is matched by identity; a string is matched against the title.
            if (d != null && (d == titleOrScreen || titleOrScreen.equals(d.getTitle()))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the screen " + titleOrScreen + ", showing " + current().getTitle());
    }

    /** Chooses a command of the current screen by its label, as its softkey does */
    static void choose(String label) throws Exception {
        // The screen's commands are read by reflection; the first command with the label wins.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Displayable d = current();
        Vector list = (Vector) commands.invoke(d);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                dispatch(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Chooses an entry of the current list with the select key */
    static void select(int index) throws Exception {
        List list = (List) current();
        // The index is set before SELECT_COMMAND, so the listener sees the chosen entry.
        list.setSelectedIndex(index, true);
        dispatch(List.SELECT_COMMAND, list);
    }

    static void startLoad(int board) throws Exception {
        waitFor("Boards");
        List main = AppController.getMainList(app());
        // The main list always has three boards, indexes 0 to 2.
        assertEquals(3, main.size());
        select(board);
    }

    /** Loads a board and returns the subject and body of its posts */
    static String load(int board) throws Exception {
        startLoad(board);
        // A board's screen is titled with its name from the main list.
        String name = AppController.getMainList(app()).getString(board);
        waitFor(name);
        List list = (List) current();
        StringBuffer posts = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Every entry ends with ";", so an empty board gives "".
            posts.append(list.getString(i)).append(";");
        }
        return posts.toString();
    }

    /** Writes a post from the current board: Cancel asks first, No goes back, then Send */
    static void send(String subject, String body) throws Exception {
        String board = current().getTitle();
        choose("Write");
        waitFor("Write to " + board);
        Form form = (Form) current();
        ((TextField) form.get(0)).setString(subject);
        ((TextField) form.get(1)).setString(body);
        choose("Cancel");
        waitFor("Confirm");
        assertEquals("Are you sure?", ((Alert) current()).getString());
        choose("No");
        // No returns to the same form, with its fields kept.
        waitFor(form);
        choose("Send");
    }

    static void sendFailsWithErrorScreen() throws Exception {
        load(0);
        // Board 0 is titled news; an empty subject makes the send fail with an Error alert.
        send("", "no subject");
        waitFor("Error");
        // Dismissing the alert goes back to the write form.
        dispatch(Alert.DISMISS_COMMAND, current());
        waitFor("Write to news");
        choose("Cancel");
        waitFor("Confirm");
        choose("Yes");
        waitFor("news");
        choose("Exit");
        waitFor("Boards");
    }

    /** Opens the first post, then Exit goes to the board's list and Exit again to the main list; no list left is kept */
    static void openPostAndExit(String board, String subject) throws Exception {
        select(0);
        waitFor(subject);
        choose("Exit");
        waitFor(board);
        choose("Exit");
        waitFor("Boards");
        // Back on the main list stays on the main list.
        choose("Back");
        waitFor("Boards");
        // No board list may be left in contactLists once the reader is back on the main list.
        Field lists = AppController.class.getDeclaredField("contactLists");
        lists.setAccessible(true);
        assertEquals(0, ((java.util.Hashtable) lists.get(app())).size());
    }

    static void loadFailsWithErrorScreen() throws Exception {
        startLoad(0);
        waitFor("Error");
        dispatch(Alert.DISMISS_COMMAND, current());
        waitFor("Boards");
    }

    static void cancelLoad() throws Exception {
        waitFor("Loading...");
        choose("Cancel");
        // The flag is set by the time Cancel's handler has returned.
        assertTrue(AppController.getLoadState(app()).cancelled);
        waitFor("Boards");
    }

    static void stillOnMainList() throws Exception {
        // Gives the late answer time to replace the screen if it were going to.
        Thread.sleep(500);
        waitFor(AppController.getMainList(app()));
    }
}
