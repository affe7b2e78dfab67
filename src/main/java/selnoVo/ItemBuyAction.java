/*
 * Two-step buy task for the store's current item. The first run enters quantity mode and sets a
 * default quantity. A run while that mode is on sends the purchase.
 */
package selnoVo;

final class ItemBuyAction implements Task {
    private ItemStore store;

    ItemBuyAction(ItemStore itemStore) {
        store = itemStore;
    }

    public final void run() {
        if (!store.awaitingQuantity) {
            // A locked item makes the first run do nothing.
            if (!store.awaitingQuantity && !ItemStore.current().locked) {
                ItemStore.current();
                if (ItemStore.current().owned < 99) {
                    store.awaitingQuantity = true;
                    // The default quantity is the price value, capped at the room left under 99;
                    // owned 95 with price 10 gives 99 - 95 = 4.
                    if (99 - ItemStore.current().owned < ItemStore.current().price) {
                        ItemStore.quantity = 99 - ItemStore.current().owned;
                    } else {
                        ItemStore.quantity = ItemStore.current().price;
                    }
                } else {
                    // An item already at 99 or more shows a message and does not enter quantity
                    // mode.
                    MainScreen.showMessage("Item n\u00e0y \u0111\u00e3 \u0111\u1ea7y.");
                }
            }
        } else {
            // Sends the quantity from the static field, narrowed to a byte.
            store.buy(ItemStore.current().id, (byte)ItemStore.quantity);
        }
    }
}
