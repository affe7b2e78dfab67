package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

/** The battle: start, a shot, a hit, the turns and the end */
public final class BattleSteps {

    /** Transparent pixels in the map: grows with each crater */
    static int holes() throws Exception {
        Vector cells = (Vector) Client.field(null, MapManager.class, "cells");
        int holes = 0;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.elementAt(i);
            for (int y = 0; y < cell.height; y++) {
                for (int x = 0; x < cell.width; x++) {
                    // Counts pixels for which hasAlpha is false; only the change between two
                    // counts is used.
                    if (!ResourceLoader.hasAlpha(cell.pixelAt(x, y))) {
                        holes++;
                    }
                }
            }
        }
        return holes;
    }

    static void waitTurn(final int slot) throws InterruptedException {
        Client.waitFor("the turn of slot " + slot, new Client.Check() {
            public boolean ok() {
                // The turn counts only once no shot is still flying.
                return GameRules.currentIndex == slot && !ShotManager.shooting;
            }
        });
    }

    /** The host starts the battle once the other player is ready */
    static void startBattle(int peer) throws Exception {
        RoomSteps.waitSlot(1, peer, true);
        Client.press(Client.FIRE);
        Client.waitScreen(MainScreen.battle);
        // The map is 640 wide; only slots 0 and 1 are filled.
        assertEquals(640, MapManager.width);
        assertTrue(GameRules.players[0] != null && GameRules.players[1] != null);
        assertNull(GameRules.players[2]);
        assertTrue(GameRules.isLocalTurn());
        Client.waitFor("the players to land", new Client.Check() {
            public boolean ok() {
                // Keys are pressed only after both players stopped falling.
                return !GameRules.players[0].moving && !GameRules.players[1].moving && GameRules.players[0].y > 250;
            }
        });
    }

    static int[] position(int slot) {
        return new int[] {GameRules.players[slot].x, GameRules.players[slot].y};
    }

    static void shotMakesCraterAndPassesTurn() throws Exception {
        int before = holes();
        Client.press(Client.FIRE);
        // Two presses 400 ms apart; afterwards slot 0 is in phase 2.
        Thread.sleep(400);
        Client.press(Client.FIRE);
        assertEquals(2, GameRules.players[0].phase);
        waitTurn(1);
        assertTrue(holes() > before);
    }

    static void bulletHitsPlayer() throws Exception {
        Client.waitFor("player 0 to be hit", new Client.Check() {
            public boolean ok() {
                return GameRules.players[0].health < 100 && !ShotManager.shooting;
            }
        });
    }

    /** The turn passes when its time is up, though the battle menu is open */
    static void turnPassesUnderMenu() throws Exception {
        waitTurn(0);
        Client.press(Client.SOFT_LEFT);
        // Moves the timer start back 30 s, so the turn's time looks spent without waiting.
        GameCore.turnTimer.startTimeMs -= 30000;
        waitTurn(1);
        // The menu stays open after the turn passed; the right softkey closes it.
        assertTrue(MainScreen.menu.isOpen);
        Client.press(Client.SOFT_RIGHT);
    }

    /** The local player walks off the map, then skips: dead without a shot */
    static void walkOffAndSkip() throws Exception {
        waitTurn(0);
        // Held until phase 5, then released.
        Client.canvas().keyPressed(Client.RIGHT);
        Client.waitFor("player 0 to fall off the map", new Client.Check() {
            public boolean ok() {
                return GameRules.players[0].phase == 5;
            }
        });
        Client.canvas().keyReleased(Client.RIGHT);
        Client.press(Client.SOFT_RIGHT);
    }

    static void skipTurn() throws Exception {
        waitTurn(0);
        Client.press(Client.SOFT_RIGHT);
        waitTurn(1);
    }

    /** A room of mode 1 with more than six players, or of mode 2 with more than three: no splash in the water */
    static void manyPlayersTakeNoSplash() {
        Vector players = GameCore.players;
        // Only the number of entries matters here; seven entries exceed both limits.
        GameCore.players = new Vector();
        for (int i = 0; i < 7; i++) {
            GameCore.players.addElement(players);
        }
        GameCore.mode = 1;
        // y = -1000 lies above the map.
        assertTrue(MapManager.tryTrap(0, -1000, (byte) 0));
        GameCore.mode = 2;
        assertTrue(MapManager.tryTrap(0, -1000, (byte) 0));
        // Truncates to three entries, which is not more than three, so mode 2 gives a splash
        // again.
        GameCore.players.setSize(3);
        assertFalse(MapManager.tryTrap(0, -1000, (byte) 0));
        // Puts back the mode and the players for the tests that follow.
        GameCore.mode = 0;
        GameCore.players = players;
    }

    /** The result popup leads back to the main menu through the given softkey */
    static void resultBackToMenu(String text, int key, int phase) throws Exception {
        Client.waitPopup(text);
        assertEquals(3, GameCore.state);
        assertEquals(phase, GameRules.players[0].phase);
        Client.press(key);
        Client.waitScreen(MainScreen.mainMenu);
        assertFalse(GameCore.started);
    }
}
