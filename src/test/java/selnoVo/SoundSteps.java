/*
 * Checks the midlet's music player through its private static fields and its SMS sending through
 * success and failure callbacks. It also reads the emulator's message connections and its outbox
 * file. The private fields are read by reflection with Client.field, using a null target because
 * they are static.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;

import javax.microedition.media.Player;

/** Music, sound effects and SMS */
public final class SoundSteps {

    /**
     * The midlet's current music player, read by reflection. It is null until a track has created
     * one.
     */
    static Player player() throws Exception {
        return (Player) Client.field(null, TerrainMidlet.class, "musicPlayer");
    }

    static void trackPreparedAndStartedAtVolume() throws Exception {
        Client.waitScreen(MainScreen.mainMenu);
        TerrainMidlet.setVolume(40);
        // Track 7 leaves no player behind. Track 1 is prefetched but does not start until
        // playMusic is called.
        TerrainMidlet.playTrack(7);
        assertNull(player());
        TerrainMidlet.playTrack(1);
        assertEquals(Player.PREFETCHED, player().getState());
        TerrainMidlet.playMusic();
        assertEquals(Player.STARTED, player().getState());
        // The field holds a boxed Integer, so it is compared by equals against another Integer.
        assertEquals(new Integer(40), Client.field(null, TerrainMidlet.class, "volume"));
        Client.waitFor("the track to end", new Client.Check() {
            public boolean ok() {
                try {
                    // Any reflection error counts as "still playing", so the wait continues.
                    return player().getState() != Player.STARTED;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        TerrainMidlet.playTrack(0);
        assertEquals(Player.PREFETCHED, player().getState());
        // Keeps the old player so the test can show that loading another track closes it.
        Player replaced = player();
        TerrainMidlet.playTrack(1);
        assertEquals(Player.CLOSED, replaced.getState());
    }

    /**
     * Flags set by the two callbacks: index 0 on success, index 1 on failure. They are static and
     * shared, so they serve one send at a time.
     */
    static final boolean[] result = new boolean[2];

    /** Sends an SMS; true when the success Task ran, false when the fail Task did */
    static boolean sendSms(String text, String address) throws Exception {
        // Both flags are cleared first, so a result left over from an earlier send cannot end this
        // wait.
        result[0] = result[1] = false;
        TerrainMidlet.sendSms(text, address, new Task() {
            public void run() {
                result[0] = true;
            }
        }, new Task() {
            public void run() {
                result[1] = true;
            }
        });
        Client.waitFor("the SMS to be sent or fail", new Client.Check() {
            public boolean ok() {
                return result[0] || result[1];
            }
        });
        return result[0];
    }

    /** Each message connection is closed once its message is sent */
    static void connectionsClosed() throws InterruptedException {
        Client.waitFor("the message connections to be closed", new Client.Check() {
            public boolean ok() {
                try {
                    // Loads the emulator's SMS connection class by name and waits for its static
                    // count of open connections to reach 0. Until the class loads and the field
                    // can be read, the check returns false and the wait continues.
                    return Client.field(null, ClassLoader.getSystemClassLoader().loadClass("org.microemu.cldc.sms.Connection"), "opened").equals(new Integer(0));
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    static String outbox() throws Exception {
        // The outbox path comes from the sms.outbox system property. The whole file is read and
        // decoded as UTF-8.
        File file = new File(System.getProperty("sms.outbox"));
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(data);
        in.close();
        return new String(data, "UTF-8");
    }
}
