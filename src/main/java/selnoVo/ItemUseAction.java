/*
 * Task for leaving the item list. If a quantity entry is pending, it only cancels it. Otherwise,
 * when changes were recorded, it packs every item with a positive qty into parallel id and qty
 * arrays, sends them and shows the menu.
 */
package selnoVo;

final class ItemUseAction implements Task {
    private ItemStore store;

    ItemUseAction(ItemStore itemStore) {
        store = itemStore;
    }

    public final void run() {
        if (store.awaitingQuantity) {
            store.awaitingQuantity = false;
            // Cancelling returns before the menu is shown.
            return;
        }
        if (ItemStore.changes > 0) {
            int count = 0;
            // Both arrays are sized to all items, but only the first count slots get filled; qtys
            // 0, 2, 5 give count 2 holding the last two items.
            byte[] keys = new byte[ItemStore.items.size()];
            byte[] vals = new byte[ItemStore.items.size()];
            for (int i = 0; i < ItemStore.items.size(); i++) {
                if (ItemStore.itemAt(i).qty > 0) {
                    keys[count] = ItemStore.itemAt(i).id;
                    vals[count] = ItemStore.itemAt(i).qty;
                    ++count;
                }
            }
            // Nothing is sent if no item has a positive qty, even when changes is above zero.
            if (count > 0) {
                ServerSession.getInstance().sendItems((byte)count, keys, vals);
                MainScreen.refresh();
            }
        }
        // Reached whether or not anything was sent.
        MainScreen.menu.show();
    }
}
