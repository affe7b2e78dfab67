/*
 * Runs a MIDlet board reader. startApp builds the main list once, pairing each board name with an
 * address made from the server base and that name, and hands selection on that list to a
 * ListSelectListener. The static helpers work on one AppController's fields: beginLoad puts up the
 * cancellable loading form, loadList fetches a board and builds its list, and createConfirm, send
 * and getErrorScreen serve posting. commandAction receives commands from board and post lists, the
 * loading form and the confirm alert. It finds lists by lookup in contactLists and the other two
 * screens by identity.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The board reader: a main list of boards, each loaded over HTTP behind a cancellable loading
 * screen; a board's list shows its posts and lets the user write one to the board's address.
 */
public class AppController extends MIDlet implements CommandListener {

    private static final String[] BOARDS = {"news", "chat", "help"};
    /**
     * Parent of every board Contact made by loadList; commandAction tests parent == ROOT to tell a
     * board's list, whose rows open single posts, from a post's own list.
     */
    private static final Contact ROOT = new Contact("Boards", null, null);

    private Display display;
    private List mainList;
    /**
     * One String[] {name, address} per board, appended in the same loop and order as the main
     * list's entries, so an entry index picks its board.
     */
    private final Vector boards = new Vector();
    /**
     * One instance for the app: beginLoad clears the flag and the loading form's Cancel sets it,
     * so whoever runs the load can check it after its network call.
     */
    private final LoadState loadState = new LoadState();
    private final Hashtable contactLists = new Hashtable();        // list -> {contact, its HomeCommandListener}
    private final Command cancel = new Command("Cancel", Command.CANCEL, 1);
    private final Command yes = new Command("Yes", Command.OK, 1);
    private final Command no = new Command("No", Command.CANCEL, 2);
    private final Command write = new Command("Write", Command.SCREEN, 2);
    private Form loading;
    /**
     * Screen that Cancel on the loading form returns to; replaced by each beginLoad.
     */
    private Displayable loadReturn;
    /**
     * Only the latest confirm alert and its two targets are kept; each createConfirm replaces all
     * three.
     */
    private Alert confirm;
    private Displayable confirmYes;
    private Displayable confirmNo;

    /** Whether the load in progress was cancelled */
    public static final class LoadState {
        public boolean cancelled;
    }

    protected void startApp() {
        // Display is null only on the first start; a resumed MIDlet keeps its list and just shows
        // it again.
        if (display == null) {
            display = Display.getDisplay(this);
            // Server base comes from the application property first, then a system property, then
            // a local default.
            String server = getAppProperty("Board-Server");
            if (server == null) {
                server = System.getProperty("board.server");
            }
            if (server == null) {
                server = "http://127.0.0.1:8080";
            }
            mainList = new List("Boards", List.IMPLICIT);
            for (int i = 0; i < BOARDS.length; i++) {
                boards.addElement(new String[] {BOARDS[i], server + "/" + BOARDS[i]});
                mainList.append(BOARDS[i], null);
            }
            mainList.addCommand(new Command("Back", Command.BACK, 1));
            mainList.setCommandListener(new ListSelectListener(this, boards, mainList));
        }
        display.setCurrent(mainList);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static Display getDisplay(AppController app) {
        return app.display;
    }

    public static List getMainList(AppController app) {
        return app.mainList;
    }

    public static Contact getRootContact() {
        return ROOT;
    }

    public static LoadState getLoadState(AppController app) {
        return app.loadState;
    }

    /**
     * The list of a board or of one of its posts: a board's posts each open on their own; Write
     * opens the send form; Exit goes, through the list's HomeCommandListener, to the list above
     */
    public static Displayable getContactList(AppController app, Contact contact) {
        // Rows are "subject: body" in posts order, so a row index is a posts index, which the
        // SELECT branch of commandAction relies on.
        List list = new List(contact.name, List.IMPLICIT);
        for (int i = 0; i < contact.posts.size(); i++) {
            String[] post = (String[]) contact.posts.elementAt(i);
            list.append(post[0] + ": " + post[1], null);
        }
        list.addCommand(new Command("Exit", Command.EXIT, 1));
        list.addCommand(app.write);
        list.setCommandListener(app);
        // The entry is keyed by this List object, so commandAction finds the contact and the
        // return listener only for this exact list.
        app.contactLists.put(list, new Object[] {contact, new HomeCommandListener(app, contact.parent)});
        return list;
    }

    /**
     * Shows the loading screen over the given one until the load ends or is cancelled
     */
    public static void beginLoad(AppController app, Displayable current) {
        // Cleared before showing the form so a cancel from an earlier load does not carry over.
        app.loadState.cancelled = false;
        app.loadReturn = current;
        // The loading form is built once and reused for every load.
        if (app.loading == null) {
            app.loading = new Form("Loading...");
            app.loading.addCommand(app.cancel);
            app.loading.setCommandListener(app);
        }
        app.display.setCurrent(app.loading);
    }

    /**
     * Loads a board: entry is its name and address; each line of the answer is "subject TAB body"
     */
    public static Displayable loadList(AppController app, Displayable current, String[] entry) throws IOException {
        // If open throws, the try is never entered and nothing needs closing.
        HttpConnection c = (HttpConnection) Connector.open(entry[1]);
        InputStream in = null;
        try {
            // Any status but 200 fails the load with an IOException such as "HTTP 404"; finally
            // still closes the connection.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            in = c.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            Contact board = new Contact(entry[0], entry[1], ROOT);
            // The whole body is decoded at once, so multibyte UTF-8 characters cannot be cut at a
            // line break.
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            // Splits on '\n'; the last line needs no newline. Lines without a tab are skipped, and
            // only the first tab splits, so "Hi\tsee\tyou" gives subject "Hi" and body "see\tyou".
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                int tab = line.indexOf('\t');
                if (tab >= 0) {
                    board.posts.addElement(new String[] {line.substring(0, tab), line.substring(tab + 1)});
                }
                start = end + 1;
            }
            return getContactList(app, board);
        } finally {
            if (in != null) {
                in.close();
            }
            c.close();
        }
    }

    public static Displayable createConfirm(AppController app, Displayable onYes, Displayable onNo, String text) {
        app.confirmYes = onYes;
        app.confirmNo = onNo;
        app.confirm = new Alert("Confirm", text, null, AlertType.CONFIRMATION);
        // FOREVER keeps the alert up until Yes or No is pressed.
        app.confirm.setTimeout(Alert.FOREVER);
        app.confirm.addCommand(app.yes);
        app.confirm.addCommand(app.no);
        app.confirm.setCommandListener(app);
        return app.confirm;
    }

    /**
     * Posts a subject and a body to an address
     */
    public static void send(AppController app, String address, String subject, String body) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(address);
        OutputStream out = null;
        try {
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            out = c.openOutputStream();
            // Wire format is the subject, a newline, then the body, all in UTF-8.
            out.write((subject + "\n" + body).getBytes("UTF-8"));
            out.close();
            // Nulled after closing so finally does not close it twice; if the write throws,
            // finally closes it.
            out = null;
            // The response code is read only after the body is sent; a status other than 200
            // becomes an IOException.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
        } finally {
            if (out != null) {
                out.close();
            }
            c.close();
        }
    }

    public static Displayable getErrorScreen() {
        // A new Alert on each call, with the default timeout.
        return new Alert("Error", "The message could not be sent.", null, AlertType.ERROR);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only board and post lists are in contactLists, so a hit means the command came from one
        // of them.
        Object[] contactList = (Object[]) contactLists.get(displayable);
        if (contactList != null) {
            contactLists.clear();                                   // a list left is not shown again: keep only the next
            Contact contact = (Contact) contactList[0];
            if (command.getCommandType() == Command.EXIT) {
                ((HomeCommandListener) contactList[1]).commandAction(command, displayable);
            } else if (command == write) {
                showSendForm(contact);
            } else if (command == List.SELECT_COMMAND && contact.parent == ROOT && contact.posts.size() > 0) {
                // A board's rows open single posts; the child keeps the board's address, so Write
                // from it posts to the same board. A post's own list falls to the else branch.
                String[] post = (String[]) contact.posts.elementAt(((List) displayable).getSelectedIndex());
                Contact child = new Contact(post[0], contact.address, contact);
                child.posts.addElement(post);
                display.setCurrent(getContactList(this, child));
            } else {
                // Puts back the entry cleared above, so later commands on this still-shown list
                // keep working.
                contactLists.put(displayable, contactList);
            }
        } else if (displayable == loading) {
            // Sets the flag for the running load and returns to the screen saved by beginLoad.
            loadState.cancelled = true;
            display.setCurrent(loadReturn);
        } else if (displayable == confirm) {
            // Yes shows confirmYes; any other command shows confirmNo.
            display.setCurrent(command == yes ? confirmYes : confirmNo);
        }
    }

    /**
     * The form that sends a subject and a body to the contact's address
     */
    private void showSendForm(Contact contact) {
        Form form = new Form("Write to " + contact.name);
        TextField subject = new TextField("Subject", "", 64, TextField.ANY);
        TextField body = new TextField("Message", "", 512, TextField.ANY);
        form.append(subject);
        form.append(body);
        form.addCommand(new Command("Send", Command.SCREEN, 1));
        form.addCommand(new Command("Cancel", Command.CANCEL, 2));
        // The listener gets the contact, which carries the address, and both fields, to read them
        // when Send is chosen.
        form.setCommandListener(new SendFormListener(this, contact, subject, body));
        display.setCurrent(form);
    }
}
