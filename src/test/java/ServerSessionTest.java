import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Connecting to the game server stand-in from the main menu */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerSessionTest {
    private static Emulator game;
    private static Process server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        port = Emulator.freePort();
        server = Emulator.standIn("GameServer", port);
        game = new Emulator("selnoVo.TerrainMidlet");
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    @Test
    public void a_refusedConnectionShowsMessage() throws Throwable {
        // Uses a second free port. Its probe socket is closed again, so nothing listens there and
        // the connection is refused.
        game.call("selnoVo.MenuSteps", "refusedConnectionShowsMessage", Emulator.freePort());
    }

    @Test
    public void b_savedServerIsReadAtStart() throws Throwable {
        game.call("selnoVo.MenuSteps", "serverSettingIsReadAtStart", port);
    }

    @Test
    public void c_connectGivesPlayerRecord() throws Throwable {
        game.call("selnoVo.MenuSteps", "connectGivesPlayer", port);
    }

    @Test
    public void d_droppedConnectionShowsMessage() throws Throwable {
        server.destroy();
        game.call("selnoVo.MenuSteps", "droppedConnectionShowsMessage");
    }
}
