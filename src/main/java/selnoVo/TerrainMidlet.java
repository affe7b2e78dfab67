/*
 * MIDlet entry point holding app-wide static state: server host and port, the player record, the
 * game screen and one MIDI player. startApp builds resources and the screen once. On every start
 * it then reapplies a saved server address, links ServerSession, GameCore.controller,
 * MessageHandler and SettingsStore as a handler chain, and shows the screen. Static helpers send
 * SMS on a worker thread and manage music, swallowing media errors.
 */
package selnoVo;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class TerrainMidlet extends MIDlet {

    public static UserRecord player;
    public static int port = 19137;
    public static String host = "203.0.113.10";
    /**
     * Set only at the end of startApp, so it is null until the first start completes; ExitAction
     * reads it.
     */
    public static TerrainMidlet instance;
    private static MainScreen gameScreen;
    private static Player musicPlayer;
    /**
     * -1 means no track is loaded, so the first playTrack call never returns early.
     */
    private static int currentTrack = -1;
    /**
     * Last level that was set successfully; playTrack reapplies it to each new player.
     */
    private static int volume = 100;

    protected void destroyApp(boolean unconditional) {
        if (gameScreen != null) {
            gameScreen.shutdown();
            gameScreen = null;
        }
        notifyDestroyed();
    }

    protected void pauseApp() {
        notifyPaused();
    }

    protected void startApp() {
        // Later resumes reuse the existing screen and resources.
        if (gameScreen == null) {
            ResourceLoader.loadAll();
            gameScreen = new MainScreen();
        }
        gameScreen.active = true;

        // Apply a stored "host:port" server address, if there is one
        String savedServer = SettingsStore.loadServer();
        if (savedServer != null) {
            try {
                // For "h:5000", sep is 1, giving host "h" and port 5000. With no colon, substring
                // throws and both values stay. A bad port leaves port unchanged, but host is
                // already replaced.
                int sep = savedServer.indexOf(":");
                String h = savedServer.substring(0, sep);
                String p = savedServer.substring(sep + 1);
                host = h;
                port = Integer.parseInt(p);
            } catch (Exception e) {
            }
        }

        MessageHandler.getInstance().setHandler(SettingsStore.getInstance());
        GameCore.controller.setHandler(MessageHandler.getInstance());
        ServerSession.getInstance().setHandler(GameCore.controller);

        Display display = Display.getDisplay(this);
        display.setCurrent(gameScreen);

        instance = this;
    }

    public static void sendSms(String text, String number, Task successTask, Task failTask) {
        // number becomes the address and text the payload.
        SendSmsTask task = new SendSmsTask(number, text, successTask, failTask);
        Thread thread = new Thread(task);
        thread.start();
    }

    public static void notifyVolumeChanged(int level) {
    }

    public static void playMusic() {
        try {
            musicPlayer.start();
        } catch (Exception e) {
        }
    }

    public static void setVolume(int level) {
        try {
            // If no player exists or it has no volume control, the exception is swallowed and
            // volume keeps its old level.
            VolumeControl volCtrl = (VolumeControl) (((Controllable) musicPlayer).getControl("VolumeControl"));
            volCtrl.setLevel(level);
            volume = level;
        } catch (Exception e) {
        }
    }

    public static void playTrack(int index) {
        // Returns early only while the same track's player is still open; a closed player is
        // reloaded.
        if (index == currentTrack && musicPlayer != null && musicPlayer.getState() != Player.CLOSED) {
            return;
        }
        try {
            if (musicPlayer != null) {
                musicPlayer.close();
                musicPlayer = null;
                System.gc();
            }
            // Track n loads resource /n.mid; for example, index 3 reads /3.mid.
            InputStream stream = "".getClass().getResourceAsStream(new StringBuffer().append("/").append(index).append(".mid").toString());
            musicPlayer = Manager.createPlayer(stream, "audio/midi");
            musicPlayer.realize();
            musicPlayer.prefetch();
            musicPlayer.setLoopCount(1);
            currentTrack = index;
            setVolume(volume);
        } catch (Exception ex) {
            // currentTrack keeps its previous index, and musicPlayer may be null or partly
            // prepared.
            ex.printStackTrace();
            System.gc();
        }
    }
}
