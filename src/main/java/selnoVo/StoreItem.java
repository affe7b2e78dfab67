package selnoVo;

/**
 * An item of the item store: its stock and the quantity chosen to buy
 */
public final class StoreItem {
    public byte id;
    public String name;
    public int price;                                               // Coins for one
    public int owned;                                               // Stock the player has
    public byte qty;                                                // Quantity chosen, not yet sent
    public boolean locked;                                          // Not for sale to this player

    public StoreItem(byte id, String name, int price, int owned, boolean locked) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.owned = owned;
        this.locked = locked;
    }
}
