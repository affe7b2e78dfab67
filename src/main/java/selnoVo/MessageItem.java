package selnoVo;

/**
 * An entry of a list: a room, a found player or a received message
 */
public final class MessageItem {
    public int id;                                                  // Room id, player id or sender id
    public String name;                                             // Text shown for the entry
    public int session;                                             // Player a reply goes to
    public boolean sent;                                            // Whether a reply was sent

    public MessageItem(int id, String name, int session) {
        this.id = id;
        this.name = name;
        this.session = session;
    }
}
