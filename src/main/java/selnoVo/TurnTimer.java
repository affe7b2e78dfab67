/*
 * Keeps the turn's move counters and timestamps, which GameRules.switchTurn snapshots. On the
 * local player's turn, endTurn clears that player's turn flag, tells the server and stops waiting.
 */
package selnoVo;

public final class TurnTimer {
    int moveCount;
    int lastMoveCount;
    long lastTickMs;
    long startTimeMs;
    boolean waiting = true;

    public TurnTimer() {

        lastTickMs = startTimeMs = System.currentTimeMillis();
    }

    public final void endTurn() {
        if (GameRules.isLocalTurn()) {
            GameRules.localPlayer().hasTurn = false;
            ServerSession.getInstance().sendEndTurn();
            waiting = false;
        }
    }
}
