import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Buying looks in the shop and items in the item store */
public class ShopTest {
    private static Emulator game;
    private static Process server;

    @BeforeClass
    public static void start() throws Throwable {
        int port = Emulator.freePort();
        server = Emulator.standIn("GameServer", port);
        game = new Emulator("selnoVo.TerrainMidlet");
        game.call("selnoVo.Client", "connect", port);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    @Test
    public void shopSellsOnlyWhatThePlayerCanPay() throws Throwable {
        game.call("selnoVo.ShopSteps", "buyInShop");
        game.call("selnoVo.ShopSteps", "buyItemsUpTo99");
    }
}
