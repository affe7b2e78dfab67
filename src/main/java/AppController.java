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
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The board reader: a main list of boards, each loaded over HTTP behind a cancellable loading
 * screen; a board's list shows its posts and lets the user write one to the board's address.
 */
public class AppController extends MIDlet implements CommandListener, ItemCommandListener {

    private static final String[] BOARDS = {"news", "chat", "help"};
    private static final Contact ROOT = new Contact("Boards", null, null);

    private Display display;
    private List mainList;
    private final Vector boards = new Vector();
    private final LoadState loadState = new LoadState();
    private final Hashtable itemContacts = new Hashtable();
    private final Command cancel = new Command("Cancel", Command.CANCEL, 1);
    private final Command yes = new Command("Yes", Command.OK, 1);
    private final Command no = new Command("No", Command.CANCEL, 2);
    private final Command write = new Command("Write", Command.ITEM, 1);
    private final Command open = new Command("Open", Command.ITEM, 1);
    private Form loading;
    private Displayable loadReturn;
    private Alert confirm;
    private Displayable confirmYes;
    private Displayable confirmNo;

    /** Whether the load in progress was cancelled */
    public static final class LoadState {
        public boolean cancelled;
    }

    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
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
     * The screen of a board or of one of its posts: the posts (each opens on its own), a Write
     * button, and Exit to the list above it
     */
    public static Displayable getContactList(AppController app, Contact contact) {
        Form form = new Form(contact.name);
        for (int i = 0; i < contact.posts.size(); i++) {
            String[] post = (String[]) contact.posts.elementAt(i);
            StringItem item = new StringItem(post[0], post[1]);
            if (contact.parent == ROOT) {
                Contact child = new Contact(post[0], contact.address, contact);
                child.posts.addElement(post);
                item.setDefaultCommand(app.open);
                item.setItemCommandListener(app);
                app.itemContacts.put(item, child);
            }
            form.append(item);
        }
        StringItem button = new StringItem(null, "Write", Item.BUTTON);
        button.setDefaultCommand(app.write);
        button.setItemCommandListener(app);
        app.itemContacts.put(button, contact);
        form.append(button);
        form.addCommand(new Command("Exit", Command.EXIT, 1));
        form.setCommandListener(new HomeCommandListener(app, contact.parent));
        return form;
    }

    /**
     * Shows the loading screen over the given one until the load ends or is cancelled
     */
    public static void beginLoad(AppController app, Displayable current) {
        app.loadState.cancelled = false;
        app.loadReturn = current;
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
        HttpConnection c = (HttpConnection) Connector.open(entry[1]);
        try {
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            Contact board = new Contact(entry[0], entry[1], ROOT);
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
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
            c.close();
        }
    }

    public static Displayable createConfirm(AppController app, Displayable onYes, Displayable onNo, String text) {
        app.confirmYes = onYes;
        app.confirmNo = onNo;
        app.confirm = new Alert("Confirm", text, null, AlertType.CONFIRMATION);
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
        try {
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = c.openOutputStream();
            out.write((subject + "\n" + body).getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
        } finally {
            c.close();
        }
    }

    public static Displayable getErrorScreen() {
        return new Alert("Error", "The message could not be sent.", null, AlertType.ERROR);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable == loading) {
            loadState.cancelled = true;
            display.setCurrent(loadReturn);
        } else if (displayable == confirm) {
            display.setCurrent(command == yes ? confirmYes : confirmNo);
        }
    }

    /**
     * A post opens its own list; the Write button opens the form that sends to the contact's address
     */
    public void commandAction(Command command, Item item) {
        Contact contact = (Contact) itemContacts.get(item);
        if (command == open) {
            display.setCurrent(getContactList(this, contact));
            return;
        }
        Form form = new Form("Write to " + contact.name);
        TextField subject = new TextField("Subject", "", 64, TextField.ANY);
        TextField body = new TextField("Message", "", 512, TextField.ANY);
        form.append(subject);
        form.append(body);
        form.addCommand(new Command("Send", Command.SCREEN, 1));
        form.addCommand(new Command("Cancel", Command.CANCEL, 2));
        form.setCommandListener(new SendFormListener(this, contact, subject, body));
        display.setCurrent(form);
    }
}
