import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A battle between the game (slot 0, host) and a second player (slot 1) on the stand-in */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends OnlineTest {
    /**
     * Methods run in name order, and some rely on what the one before left: b plays on the battle
     * a started, where it is the peer's turn.
     */
    private static final String STEPS = "selnoVo.BattleSteps";
    private static final int LEFT_SOFTKEY = -6, RIGHT_SOFTKEY = -7;

    /** Both sit in room 1, the peer ready, and the game's host starts the battle */
    private static void startBattle() throws Throwable {
        game.call("selnoVo.RoomSteps", "join", 0);
        // The peer joins room 1, then says it is ready.
        peer.send(21, 1);
        peer.send(24, 1);
        game.call(STEPS, "startBattle", peer.id);
        // Waiting for command 50 makes sure the start reached the peer before any step goes on.
        DataInputStream start = peer.await(50);
        assertEquals(0, start.readByte());
    }

    /** The peer's turn result: nothing moved, and the health of slots 0 and 1 */
    private static void turnResult(int hp0, int hp1) throws Exception {
        // Eight slots: after the two zero bytes come the health of slots 0 and 1, and the six -1
        // bytes fill slots 2 to 7.
        peer.send(53, (byte) 0, (byte) 0, (byte) hp0, (byte) hp1, new byte[] {-1, -1, -1, -1, -1, -1});
    }

    @Test
    public void a_shotMakesCraterReportsResultAndSwitchesTurn() throws Throwable {
        startBattle();
        game.call(STEPS, "shotMakesCraterAndPassesTurn");
        assertEquals(0, peer.await(51).readByte());
        DataInputStream result = peer.await(53);
        // Skips the count byte's entries, five bytes each, so the next byte read is the first
        // health, which must still be 100.
        result.skipBytes(result.readByte() * 5);
        assertEquals(100, result.readByte());
        // Command 55 hands the turn to slot 1.
        assertEquals(1, peer.await(55).readByte());
    }

    @Test
    public void b_bulletHitsPlayerThenWin() throws Throwable {
        // The peer shoots from 40 pixels right of and 5 above slot 0.
        int[] target = (int[]) game.call(STEPS, "position", 0);
        peer.send(51, (byte) 0, (short) (target[0] + 40), (short) (target[1] - 5), (short) 180, (byte) 12, (byte) 1);
        game.call(STEPS, "bulletHitsPlayer");
        // Slot 0 keeps 60 health and slot 1 has none, so the game wins and ends in phase 8.
        turnResult(60, 0);
        game.call(STEPS, "resultBackToMenu", "Bạn đã thắng!", LEFT_SOFTKEY, 8);
    }

    @Test
    public void c_turnPassesUnderMenuThenDraw() throws Throwable {
        startBattle();
        game.call(STEPS, "turnPassesUnderMenu");
        // Both at 0 health gives a draw.
        turnResult(0, 0);
        game.call(STEPS, "resultBackToMenu", "Hòa!", RIGHT_SOFTKEY, 5);
    }

    /** Walking off the map and skipping ends the battle at once, and the room is left empty */
    @Test
    public void d_deathWithoutShotEndsBattle() throws Throwable {
        startBattle();
        game.call(STEPS, "walkOffAndSkip");
        assertEquals(0, peer.await(56).readByte());
        game.call(STEPS, "resultBackToMenu", "Bạn đã thua!", LEFT_SOFTKEY, 5);
        // Asks for the room list after the battle; the skips reach the player count of the first
        // room.
        peer.send(20, 0, (byte) 0);
        DataInputStream rooms = peer.await(20);
        rooms.skipBytes(2 + 4);
        rooms.readUTF();
        assertEquals(0, rooms.readByte());
    }

    @Test
    public void e_manyPlayersTakeNoSplash() throws Throwable {
        game.call(STEPS, "manyPlayersTakeNoSplash");
    }

    /** A fast, level shot through the player's box hits it, though the shot moves 30 pixels a frame */
    @Test
    public void f_fastLevelShotHitsPlayer() throws Throwable {
        startBattle();
        // Skipping first gives the peer the turn, so its shot is the one tested.
        game.call(STEPS, "skipTurn");
        assertEquals(1, peer.await(55).readByte());
        int[] target = (int[]) game.call(STEPS, "position", 0);
        // Aimed 35 pixels right of and 10 below slot 0; a speed of 30 per frame could step over
        // the box between two frames.
        peer.send(51, (byte) 0, (short) (target[0] + 35), (short) (target[1] + 10), (short) 180, (byte) 30, (byte) 1);
        game.call(STEPS, "bulletHitsPlayer");
    }
}
