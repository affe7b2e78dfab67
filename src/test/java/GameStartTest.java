import org.junit.Test;

/** The game MIDlet starts headless on its main menu */
public class GameStartTest {

    @Test
    public void mainMenuShowsAndKeysMoveThroughIt() throws Throwable {
        // The steps run inside the MIDlet once its first screen is shown.
        new Emulator("selnoVo.TerrainMidlet").call("selnoVo.MenuSteps", "mainMenuShows");
    }
}
