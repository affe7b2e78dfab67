/*
 * Runs the sound and SMS steps in a game that is not connected to any server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's music and sounds, and its SMS through the SMS device stand-in */
public class SoundSmsTest {
    private static final String STEPS = "selnoVo.SoundSteps";
    private static Emulator game;

    @BeforeClass
    public static void start() throws Exception {
        // Deletes the outbox file first, so the assertions below see only this run's messages. The
        // property must be set, because a null path makes File throw.
        new File(System.getProperty("sms.outbox")).delete();
        game = new Emulator("selnoVo.TerrainMidlet");
    }

    @Test
    public void trackIsPreparedAndStartedAtTheSetVolume() throws Throwable {
        game.call(STEPS, "trackPreparedAndStartedAtVolume");
    }

    @Test
    public void smsReachesTheDeviceAndBadAddressFails() throws Throwable {
        assertTrue((Boolean) game.call(STEPS, "sendSms", "Xin chao", "sms://+84901234567"));
        assertEquals("sms://+84901234567\tXin chao\n", game.call(STEPS, "outbox"));
        game.call(STEPS, "connectionsClosed");
        // The bad address returns false and leaves the outbox as it was: the one tab-separated
        // line from the first send.
        assertFalse((Boolean) game.call(STEPS, "sendSms", "Xin chao", "sms://abc"));
        assertEquals("sms://+84901234567\tXin chao\n", game.call(STEPS, "outbox"));
    }
}
