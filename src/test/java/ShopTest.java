import org.junit.Test;

/** Buying looks in the shop and items in the item store */
public class ShopTest extends OnlineTest {

    @Test
    public void shopSellsOnlyWhatThePlayerCanPay() throws Throwable {
        // Item purchases follow the look purchase on the same connection.
        game.call("selnoVo.ShopSteps", "buyInShop");
        game.call("selnoVo.ShopSteps", "buyItemsUpTo99");
    }
}
