import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Tests of the game against the game server stand-in: the game connects as Player1, the peer as Player2 */
public abstract class OnlineTest {
    static Emulator game;
    static Process server;
    static Peer peer;

    @BeforeClass
    public static void connect() throws Throwable {
        int port = Emulator.freePort();
        server = Emulator.standIn("GameServer", port);
        game = new Emulator("selnoVo.TerrainMidlet");
        // The game connects before the peer, so the game is Player1 and the peer Player2.
        game.call("selnoVo.Client", "connect", port);
        peer = new Peer(port);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }
}
