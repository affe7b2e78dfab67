/*
 * Buys a look in the shop and items in the item store, following coins through the player record
 * the server returns. The numbers chain together: buyInShop must start at 1000 coins, and
 * buyItemsUpTo99 at the 800 it leaves.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop and the item store */
public final class ShopSteps {

    /**
     * Polls instead of asserting, because the new coin count arrives later in a record from the
     * server.
     */
    static void waitCoins(final int coins) throws InterruptedException {
        Client.waitFor(coins + " coins", new Client.Check() {
            public boolean ok() {
                return TerrainMidlet.player.coins == coins;
            }
        });
    }

    static void buyInShop() throws Exception {
        Client.menu("Cửa hàng");
        Client.waitScreen(MainScreen.shop);
        // One DOWN selects the second look, priced 200. Buying it takes 1000 down to 800 and sets
        // sprite to its index, 1.
        Client.press(Client.DOWN);
        Client.press(Client.SOFT_LEFT);
        Client.waitPopup("Đã mua Đỏ");
        waitCoins(800);
        assertEquals(1, TerrainMidlet.player.sprite);
        Client.press(Client.SOFT_LEFT);
        // Four more DOWNs reach the sixth look, priced above the 800 coins left. The purchase is
        // refused and the coins stay at 800.
        for (int i = 0; i < 4; i++) {
            Client.press(Client.DOWN);
        }
        Client.press(Client.SOFT_LEFT);
        assertTrue(Client.popup().startsWith("Bạn chưa đủ tiền"));
        Client.press(Client.SOFT_LEFT);
        assertEquals(800, TerrainMidlet.player.coins);
        Client.press(Client.SOFT_RIGHT);
    }

    static void buyItemsUpTo99() throws Exception {
        Client.menu("Vật phẩm");
        Client.waitScreen(MainScreen.itemStore);
        assertEquals("Bắn đôi", ItemStore.current().name);
        Client.press(Client.SOFT_LEFT);
        assertTrue(MainScreen.itemStore.awaitingQuantity);
        // The quantity prompt opens at 5 and UP raises it by one. The field is then set straight
        // to 99 instead of being pressed up.
        assertEquals(5, ItemStore.quantity);
        Client.press(Client.UP);
        assertEquals(6, ItemStore.quantity);
        ItemStore.quantity = 99;
        Client.press(Client.SOFT_LEFT);
        assertEquals(99, ItemStore.current().qty);
        Client.press(Client.SOFT_RIGHT);
        // 99 of the first item at 5 coins each cost 495, which leaves 800 - 495 = 305.
        Client.waitPopup("Đã mua vật phẩm với giá 495 xu");
        waitCoins(800 - 495);
        assertEquals(99, ItemStore.stockOf(0));
        Client.press(Client.SOFT_LEFT);
        Client.option("Mua tiếp");
        Client.press(Client.SOFT_LEFT);
        // A further buy of the same item is turned away, because its stock already stands at the
        // 99 limit.
        Client.waitPopup("Item này đã đầy");
        Client.press(Client.SOFT_LEFT);
        // Two DOWNs reach an item locked for this player's level, so SOFT_LEFT opens no quantity
        // prompt.
        Client.press(Client.DOWN);
        Client.press(Client.DOWN);
        assertTrue(ItemStore.current().locked);
        Client.press(Client.SOFT_LEFT);
        assertFalse(MainScreen.itemStore.awaitingQuantity);
    }
}
