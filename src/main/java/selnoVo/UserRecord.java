package selnoVo;

/**
 * A player as the server describes it: the own player, a friend or a room slot
 */
public final class UserRecord {
    public int id;
    public String name;
    public int coins;
    public int level;
    public int sprite;                                              // Look bought in the shop
    public int status;                                              // Room slot: 0 free, 1 seated, 2 ready
    public boolean ready;

    public UserRecord(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
        ready = status == 2;
    }
}
