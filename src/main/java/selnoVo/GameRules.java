/*
 * Holds the match's eight player slots as shared static state and drives them. setupPlayers builds
 * the slots from the roster and the start positions, and updateAll and paintAll then run on each
 * frame. switchTurn hands the turn to a slot by resetting that player and moving currentIndex.
 * updateAll gathers the active players' positions and, once ShotManager reports a finished shot
 * and no one is still busy, sends them to the server as one turn result. resolveWins and endDraw
 * close the match by clearing every turn flag. currentIndex and GameCore.localIndex both index
 * players, so setupPlayers must run before the other methods.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

public final class GameRules {

    /**
     * Indexed by slot 0..7; a null entry is an empty seat.
     */
    public static PlayerState[] players = new PlayerState[8];

    /**
     * movedX, movedY and slotIndex are parallel lists that updateAll fills; only the entries up to
     * its count of active players are current.
     */
    private static int[] movedX = new int[8];

    private static int[] movedY = new int[8];

    private static int[] slotIndex = new int[8];

    /**
     * Slot whose turn it is; current() and paintTargets index players with it, so it must name a
     * non-null slot.
     */
    public static byte currentIndex;

    /**
     * Needs xs and ys with at least eight entries and a roster with eight players; an x of -1
     * leaves that slot empty.
     */
    public static void setupPlayers(short[] xs, short[] ys){

        for (int i = 0; i < 8; i++) {
            players[i] = null;
            if (xs[i] != -1) {
                UserRecord info = (UserRecord)MainScreen.roster.players.elementAt(i);
                // A slot is remote when its roster id differs from the local user's id; only the
                // local slot takes the roster rank as its score and sets GameCore.localIndex.
                boolean remote = TerrainMidlet.player.id != info.id;
                // Even slots pass 2 as this argument and odd slots pass 0.
                players[i] = new PlayerState(info.id, (byte)i, xs[i], ys[i], remote, i % 2 == 0 ? 2 : 0, info.name);
                players[i].sprite = info.sprite;
                players[i].level = info.level;
                if (remote) continue;
                players[i].score = MainScreen.roster.rank();
                GameCore.localIndex = (byte)i;
            }
        }
        // Resets the movement lists so that no positions from an earlier match are reported.
        for (int i = 0; i < 8; i++) {
            movedX[i] = -1;
            movedY[i] = -1;
            slotIndex[i] = i;
        }
    }

    /**
     * Linear search over the first eight roster entries; returns -1 when no entry has the id.
     */
    public static int findSlot(int id){

        for (int i = 0; i < 8; i++) {
            UserRecord info = (UserRecord)MainScreen.roster.players.elementAt(i);
            if (info.id != id) continue;
            return i;
        }
        return -1;
    }

    public static PlayerState current(){

        return players[currentIndex];
    }

    public static PlayerState localPlayer(){

        return players[GameCore.localIndex];
    }

    public static void actLocal(){

        players[GameCore.localIndex].act();
    }

    public static void updateAll(){

        // slot counts the active players and is the length sent with the turn result.
        byte slot = 0;
        int anyBusy = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) continue;
            players[i].update();
            // Packs the active players to the front: with active players in slots 0 and 3,
            // slotIndex starts 0, 3 and slot ends at 2.
            if (players[i].active) {
                slotIndex[slot] = i;
                movedX[slot] = players[i].x;
                movedY[slot] = players[i].y;
                ++slot;
            }
            // A busy player in phase 5 does not hold back the turn result.
            if (!players[i].busy || players[i].phase == 5) continue;
            anyBusy = 1;
        }
        // Sends once for each finished shot, because clearing ended stops later frames from
        // sending again.
        if (ShotManager.ended && anyBusy == 0) {
            ServerSession.getInstance().sendTurnResult((byte)ShotManager.boomCount, ShotManager.slotX, ShotManager.slotY, ShotManager.slotLastX, ShotManager.slotLastY, slot, slotIndex, movedX, movedY);
            ShotManager.ended = false;
        }
    }

    public static void paintAll(Graphics g){

        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) continue;
            players[i].paint(g);
        }
    }

    public static void paintTargets(Graphics g){

        for (int i = 0; i < players.length; i++) {
            int sx;
            int sy;
            // Marks only opponents on the other side that are not the current player, not hidden
            // and not in phase 5.
            if (players[i] == null || players[i].phase == 5 || i == currentIndex || players[currentIndex].side == players[i].side || players[i].hidden) continue;
            boolean offscreen = true;
            sx = players[i].x;
            sy = players[i].y - 12;
            // Clamps the mark into a box inset 5 left, 10 right, 20 top and 30 bottom from the
            // camera view. offscreen is cleared when one coordinate lies strictly inside its range
            // and the other needed no clamp. For example, camera.x 100 with x 50 gives sx 105, so
            // the mark is drawn at the left edge.
            if (sx < GameCore.camera.x + 5) {
                sx = GameCore.camera.x + 5;
            } else if (sx > GameCore.camera.x + MenuScreen.screenWidth - 10) {
                sx = GameCore.camera.x + MenuScreen.screenWidth - 10;
            } else if (sy > GameCore.camera.y + 20 && sy < GameCore.camera.y + MenuScreen.screenHeight - 30) {
                offscreen = false;
            }
            if (sy < GameCore.camera.y + 20) {
                sy = GameCore.camera.y + 20;
            } else if (sy > GameCore.camera.y + MenuScreen.screenHeight - 30) {
                sy = GameCore.camera.y + MenuScreen.screenHeight - 30;
            } else if (sx > GameCore.camera.x + 5 && sx < GameCore.camera.x + MenuScreen.screenWidth - 10) {
                offscreen = false;
            }
            if (!offscreen) continue;
            g.setColor(0xFF0000);
            g.fillRect(sx, sy, 2, 2);
            // The outline shows on frames 6 to 9 of every 10, so the mark blinks.
            if (MainScreen.frame % 10 > 5) {
                g.drawRect(sx - 2, sy - 2, 5, 5);
            }
        }
    }

    /**
     * True only while the game has started, it is the local player's turn and no shot is in
     * flight.
     */
    public static boolean isActive(){

        return GameCore.started && isLocalTurn() && !ShotManager.shooting;
    }

    public static boolean isLocalTurn(){

        return currentIndex == GameCore.localIndex;
    }

    public static void switchTurn(byte target){

        ResourceLoader.log("nect next next");
        // Nothing changes while GameCore.pausedReason is not the empty-string literal.
        if (GameCore.pausedReason != "") {
            return;
        }
        players[target].hasTurn = true;
        // A player in phase 8 keeps its phase and state; any other player starts the turn at phase
        // 0.
        if (players[target].phase != 8) {
            players[target].phase = 0;
            players[target].reset();
        }
        players[target].shots = 0;
        players[target].lockedTarget = -1;
        if (players[target].ready) {
            players[target].ready = false;
        }
        players[target].busy = true;
        // Deactivates every player not in phase 5, and sends the local player's position once if
        // it has not been sent yet.
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].phase != 5) {
                    players[i].active = false;
                }
                ShotManager.boomCount = 0;
                if (i == GameCore.localIndex && !players[i].positionSent) {
                    ServerSession.getInstance().sendPosition((short)players[i].x, (short)players[i].y);
                    players[i].positionSent = true;
                }
            }
        }
        // Snapshots the move count and puts the timer back into waiting for this turn.
        GameCore.turnTimer.lastMoveCount = GameCore.turnTimer.moveCount;
        GameCore.turnTimer.waiting = true;
        // currentIndex is set before notifyTurn runs, so current() already returns the target
        // during that call.
        currentIndex = target;
        GameCore.rules.notifyTurn(target);
        ResourceLoader.log("Next Player");
    }

    public static void setTarget(int slot, short x, short y){

        players[slot].targetX = x;
        players[slot].targetY = y;
    }

    /**
     * Also moves the target and startX to the new point; startY keeps its old value.
     */
    public static void placeAt(int slot, short x, short y){

        players[slot].x = x;
        players[slot].y = y;
        players[slot].targetX = x;
        players[slot].startX = x;
        players[slot].targetY = y;
    }

    /**
     * Clears every turn flag. Among players with health above zero, those with side true get
     * applyResult when outcome is true, and those with side false get it when outcome is false.
     */
    public static void resolveWins(boolean outcome){

        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) continue;
            players[i].hasTurn = false;
            if (players[i].health <= 0) continue;
            if (players[i].side && outcome) {
                players[i].applyResult();
            } else if (!players[i].side && !outcome) {
                players[i].applyResult();
            }
            if (i != GameCore.localIndex) continue;
            ResourceLoader.log("After Set Win");
        }
    }

    /**
     * Clears every turn flag without applying any result.
     */
    public static void endDraw(){

        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) continue;
            players[i].hasTurn = false;
            if (i != GameCore.localIndex) continue;
            ResourceLoader.log("After Draw");
        }
    }
}
