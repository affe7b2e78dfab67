import java.util.Vector;

/**
 * A board the reader shows: its name, the address its posts go to, and the posts last loaded
 */
public final class Contact {

    public final String name;
    public final String address;
    public final Contact parent;
    public final Vector posts = new Vector();

    public Contact(String name, String address, Contact parent) {
        this.name = name;
        this.address = address;
        this.parent = parent;
    }
}
