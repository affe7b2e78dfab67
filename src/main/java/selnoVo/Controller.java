/*
 * Handles battle messages from the server, passing their data to GameScreen, GameCore, GameRules
 * and the shot manager. BATTLE_START is handled at any time; commands from SHOT to END are
 * consumed but ignored until GameCore.started, and any other command returns false. Turn results
 * are queued and counted in pendingCount, and each update call applies the oldest one. NEXT_TURN
 * and END block in waitForShot, for at most 30 seconds, until no shot is flying and no result is
 * pending.
 */
package selnoVo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The in-battle handler: battle start, shots, moves, turn results, turns and the end.
 * A turn or the end waits on lock until the shot on screen has landed.
 */
public final class Controller extends MessageHandler {
    /**
     * waitForShot waits on this lock in 100 ms steps, so it re-checks its condition even if
     * nothing notifies.
     */
    public static final Object lock = new Object();
    private final Vector results = new Vector();                   // Turn results of the others, not yet applied

    protected boolean onMessage(byte cmd, DataInputStream in) throws IOException {
        if (cmd == ServerSession.BATTLE_START) {
            GameScreen screen = MainScreen.battle;
            screen.mapIndex = in.readByte();
            GameCore.wind = in.readByte();
            screen.first = in.readByte();
            for (int i = 0; i < 8; i++) {
                screen.xs[i] = in.readShort();
                screen.ys[i] = in.readShort();
            }
            screen.startTask.run();
            return true;
        }
        // Treats SHOT through END as one contiguous range of command codes.
        if (cmd < ServerSession.SHOT || cmd > ServerSession.END) {
            return false;
        }
        // Before the battle starts these return true without reading their bytes.
        if (!GameCore.started) {
            return true;
        }
        switch (cmd) {
            case ServerSession.SHOT: {
                byte owner = in.readByte();
                byte type = in.readByte();
                short x = in.readShort();
                short y = in.readShort();
                short angle = in.readShort();
                byte power = in.readByte();
                // The shooter is placed at the shot's origin before the shot begins.
                GameRules.placeAt(owner, x, y);
                GameCore.shots.start(owner, type, x, y, angle, power, in.readByte());
                break;
            }
            case ServerSession.MOVE:
                GameRules.setTarget(in.readByte(), in.readShort(), in.readShort());
                break;
            case ServerSession.TURN_RESULT: {
                // Layout: a count byte, count triples of slot byte and x, y shorts, then eight
                // health bytes, one per slot; count 2 gives 14 ints, 0 to 5 moves and 6 to 13
                // health.
                int[] result = new int[in.readByte() * 3 + 8];
                for (int i = 0; i < result.length - 8; i++) {
                    result[i] = i % 3 == 0 ? in.readByte() : in.readShort();
                }
                for (int i = result.length - 8; i < result.length; i++) {
                    result[i] = in.readByte();
                }
                results.addElement(result);
                // Counted here and waited on by waitForShot until the count drops back to 0.
                MainScreen.game.pendingCount++;
                break;
            }
            case ServerSession.NEXT_TURN: {
                byte next = in.readByte();
                byte wind = in.readByte();
                // The new wind is read first but applied only after the current shot has landed.
                waitForShot();
                GameCore.wind = wind;
                GameRules.switchTurn(next);
                break;
            }
            case ServerSession.END: {
                byte outcome = in.readByte();
                waitForShot();
                String text;
                // Outcome 2 is a draw; otherwise outcome 1 or 0 names the winning side, compared
                // with the local player's side.
                if (outcome == 2) {
                    GameRules.endDraw();
                    text = "Hòa!";
                } else {
                    GameRules.resolveWins(outcome == 1);
                    text = (outcome == 1) == GameRules.localPlayer().side ? "Bạn đã thắng!" : "Bạn đã thua!";
                }
                MainScreen.game.over.run();
                Popup result = new Popup(text, null, null);
                result.left = new Command("OK", new ResetAndReturn(result));
                result.right = new Command("Menu", new ResetAndShowMenu(result));
                MainScreen.dialog = result;
                break;
            }
        }
        return true;
    }

    /**
     * Waits until the shot has landed and the turn results that came meanwhile are applied
     */
    private static void waitForShot() {
        // Upper bound on the wait, so a stuck shot cannot block this handler for longer than 30
        // seconds.
        long end = System.currentTimeMillis() + 30000;
        synchronized (lock) {
            while ((ShotManager.shooting || MainScreen.game.pendingCount > 0) && System.currentTimeMillis() < end) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Applies the oldest waiting turn result: where the moved players stand, and everyone's health
     */
    public final void update() {
        if (results.size() == 0) {
            return;
        }
        int[] result = (int[]) results.elementAt(0);
        results.removeElementAt(0);
        // Recovers the triple count from the array length, e.g. 14 ints give 2.
        int count = (result.length - 8) / 3;
        for (int i = 0; i < count; i++) {
            int slot = result[i * 3];
            // Slot numbers out of range or for an absent player are skipped.
            if (slot >= 0 && slot < 8 && GameRules.players[slot] != null) {
                GameRules.placeAt(slot, (short) result[i * 3 + 1], (short) result[i * 3 + 2]);
            }
        }
        for (int i = 0; i < 8; i++) {
            // A negative health value leaves that player's health unchanged.
            if (GameRules.players[i] != null && result[count * 3 + i] >= 0) {
                GameRules.players[i].health = result[count * 3 + i];
            }
        }
    }
}
