/*
 * Drives the client through its main menu and the server connection using the Client helpers. It
 * checks the results in the midlet's and screens' static state. Each step leaves the client where
 * the next step can begin, so the calling test must run them in a fitting order.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/** The game's start, its main menu, and the server link */
public final class MenuSteps {

    static void mainMenuShows() throws Exception {
        Client.waitScreen(MainScreen.mainMenu);
        // Polls until the midlet exists and its Display has something current, so that the
        // assertSame below never reads a null instance.
        Client.waitFor("the canvas on the display", new Client.Check() {
            public boolean ok() {
                return TerrainMidlet.instance != null && Display.getDisplay(TerrainMidlet.instance).getCurrent() != null;
            }
        });
        assertSame(Client.canvas(), Display.getDisplay(TerrainMidlet.instance).getCurrent());
        // Paints the canvas off-screen at the screen's size and samples the single pixel at (2,
        // 2). The mask drops the alpha byte, so only the RGB colour 0x64cffd is compared.
        Image image = Image.createImage(MainScreen.width, MainScreen.height);
        Client.canvas().paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 2, 2, 1, 1);
        assertEquals(0x64cffd, pixel[0] & 0xffffff);
        // defaultIndex follows the selection. It names the connect item at first, and the server
        // item after one press of DOWN.
        assertEquals("Kết nối", MainMenu.rootMenu[MainMenu.defaultIndex].caption);
        Client.press(Client.DOWN);
        assertEquals("Máy chủ", MainMenu.rootMenu[MainMenu.defaultIndex].caption);
        assertEquals("Thoát", MainScreen.mainMenu.rightCommand.caption);
    }

    /**
     * Points the saved server at a port nothing listens on and expects the failure popup. After
     * the popup is closed, no dialog and no player remain, and the menu still moves on DOWN.
     */
    static void refusedConnectionShowsMessage(int closedPort) throws Exception {
        Client.saveServer(closedPort);
        Client.menu("Kết nối");
        Client.waitPopup("Không kết nối được");
        Client.press(Client.SOFT_LEFT);
        assertNull(MainScreen.dialog);
        assertNull(TerrainMidlet.player);
        Client.press(Client.DOWN);
        assertEquals("Máy chủ", MainMenu.rootMenu[MainMenu.defaultIndex].caption);
    }

    static void serverSettingIsReadAtStart(int port) throws Exception {
        Client.saveServer(port);
        // The host is set to another address first, so the checks below pass only if startApp
        // reloads both host and port from the saved setting.
        TerrainMidlet.host = "203.0.113.10";
        TerrainMidlet.instance.startApp();
        assertEquals("127.0.0.1", TerrainMidlet.host);
        assertEquals(port, TerrainMidlet.port);
    }

    static void connectGivesPlayer(int port) throws Exception {
        Client.connect(port);
        // Matches the record GameServer builds on HELLO: ids count up from 1, the name is "Player"
        // plus the id, with 1000 coins and level 1. So "Player1" holds only for the first
        // connection that server has taken.
        assertEquals("Player1", TerrainMidlet.player.name);
        assertEquals(1000, TerrainMidlet.player.coins);
        assertEquals(1, TerrainMidlet.player.level);
    }

    static void droppedConnectionShowsMessage() throws Exception {
        Client.waitPopup("Mất kết nối");
        assertNull(TerrainMidlet.player);
        // The player is already cleared and the main menu is already active while the loss popup
        // is still showing.
        assertSame(MainScreen.mainMenu, MainScreen.activeScreen);
        Client.press(Client.SOFT_LEFT);
        assertEquals("Thoát", MainScreen.mainMenu.rightCommand.caption);
    }
}
