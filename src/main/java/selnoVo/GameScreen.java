/*
 * Runs and paints the battle for the local player. start loads the map, fills GameCore.players
 * from GameRules' slots and gives out the first turn; notifyTurn then restarts the turn clock and
 * decides whether input is local. Each frame, tick lets the local player act while its turn lasts.
 * It ends the turn on request or timeout by sending the position, then advances shots, players,
 * map objects, effects and blasts. Queued turn results are applied once no shot is flying. paint
 * draws the world through the camera, then the fixed status bar.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle screen: runs a frame of the battle and paints map, players, shots and the bar on top
 */
public final class GameScreen extends MenuScreen {
    /**
     * Compared with the time since turnTimer.startTimeMs, both to end the local turn in tick and
     * to show the seconds left in paintBar.
     */
    private static final long TURN_TIME = 30000;                    // Milliseconds a player has to fire
    public static boolean waiting;                                  // The turn is someone else's
    private final Task ticker = new GameTickAction(this);
    final Task startTask = new GameStartAction(this);
    final Task idleTask = new GameIdleAction(this);
    int mapIndex;
    byte first;
    final short[] xs = new short[8];
    final short[] ys = new short[8];

    GameScreen() {
        Vector options = new Vector();
        options.addElement(new Command("Tiếp tục", new GameResumeAction(this)));
        options.addElement(new Command("Bỏ lượt", MainScreen.game.skip));
        options.addElement(new Command("Hướng dẫn", new Task() {
            public void run() {
                // Help opens a message popup whose OK runs idleTask.
                MainScreen.showMessage("Trái/phải: đi - lên/xuống: góc - bắn: giữ lực rồi bắn lần nữa - 1/3: vũ khí - 0: bắn đôi", idleTask);
            }
        }));
        leftCommand = new Command("Menu", new MainScreen.MenuTask(options));
        centerCommand = new Command("", MainScreen.game.idle);         // fire outside the own turn
        rightCommand = new Command("Bỏ lượt", MainScreen.game.skip);
    }

    /**
     * Loads the map, places the room's players and gives the first turn
     */
    public static void start(GameScreen screen) {
        // Shots and effects are replaced or cleared first, so nothing from an earlier battle is
        // updated or drawn in the new one.
        GameCore.shots = new ShotManager();
        ShotManager.clearEffects();
        GameCore.effects.clear();
        Explosion.clear();
        // The map is loaded before setupPlayers places the players at xs and ys.
        GameCore.terrain.loadMap(screen.mapIndex);
        GameRules.setupPlayers(screen.xs, screen.ys);
        GameCore.players.removeAllElements();
        // Only filled slots are copied, in slot order; an empty slot leaves no gap in the vector.
        for (int i = 0; i < GameRules.players.length; i++) {
            if (GameRules.players[i] != null) {
                GameCore.players.addElement(GameRules.players[i]);
            }
        }
        // rules is set before the turn is switched, so the first turn already reaches this screen.
        GameCore.rules = screen;
        GameCore.state = 0;
        GameCore.started = true;
        // Menu and popup are closed, so tick's local-turn checks are not blocked from the first
        // frame.
        MainScreen.menu.isOpen = false;
        MainScreen.refresh();
        screen.show();
        GameRules.switchTurn(screen.first);
    }

    public static void resume(GameScreen screen) {
        // Only the state and the popup are reset; map, players and turn stay as they were.
        GameCore.state = 0;
        MainScreen.refresh();
        screen.show();
    }

    /**
     * The turn went to a player: the view moves to it and its time starts
     */
    public final void notifyTurn(byte target) {
        PlayerState p = GameRules.players[target];
        GameCore.camera.moveTo(p.x, p.y);
        GameCore.turnTimer.startTimeMs = System.currentTimeMillis();
        // waiting is true for every turn the local player does not hold, which keeps tick from
        // reading keys or timing out a remote turn.
        waiting = !GameRules.isLocalTurn();
        if (!waiting) {
            // Cleared at the start of the own turn, so a double shot chosen earlier does not carry
            // over.
            GameCore.itemEnabled = false;
        }
    }

    public final void step() {
        ticker.run();
    }

    /**
     * One frame of the battle
     */
    public final void tick() {
        // Nothing runs until start has set started.
        if (!GameCore.started) {
            return;
        }
        GameCore.tick++;
        TurnTimer timer = GameCore.turnTimer;
        // State 2 falls back to 0 as soon as the menu is closed.
        if (GameCore.state == 2 && !MainScreen.menu.isOpen) {
            GameCore.state = 0;
        }
        // The local player acts only on its own turn, with no bullet in flight, not after the
        // battle is over and while the timer is waiting.
        if (GameCore.state != 3 && !waiting && GameRules.isLocalTurn() && !ShotManager.shooting && timer.waiting) {
            // Keys go to the player only when no popup or menu takes them.
            if (GameCore.state == 0 && MainScreen.dialog == null && !MainScreen.menu.isOpen) {
                GameRules.actLocal();
            }
            // The turn ends when the player has not fired and is not falling, and either asked to
            // end it or ran out of time; a turn started at 10,000 ms times out once the clock
            // passes 40,000 ms.
            if (GameRules.localPlayer().phase != 2 && !GameRules.localPlayer().busy
                    && (MainScreen.game.flag || System.currentTimeMillis() - timer.startTimeMs > TURN_TIME)) {
                GameCore.setFlag(MainScreen.game, false);
                PlayerState me = GameRules.localPlayer();
                // The position goes out before the turn ends, so the others see where the player
                // stopped.
                ServerSession.getInstance().sendPosition((short) me.x, (short) me.y);
                timer.endTurn();
            }
        }
        GameCore.shots.update();
        GameRules.updateAll();
        MapManager.updateObjects();
        GameCore.effects.update();
        Explosion.updateAll();
        // Queued turn results wait here until the flying shot has finished.
        if (MainScreen.game.pendingCount > 0 && !ShotManager.shooting) {
            MainScreen.game.decrement.run();
        }
        PlayerState current = GameRules.current();
        // With no shot in flight the camera returns to 30 pixels above the current player.
        if (!ShotManager.shooting && current != null) {
            GameCore.camera.moveTo(current.x, current.y - 30);
        }
        GameCore.camera.update();
    }

    public final void paint(Graphics g) {
        // Translation is reset to the origin and the whole screen is cleared before the camera
        // shifts the view for the world.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (GameCore.started) {
            GameCore.camera.apply(g);
            MapManager.paintBackground(g);
            MapManager.paintObjects(g);
            GameRules.paintAll(g);
            GameCore.shots.render(g);
            GameCore.effects.paint(g);
            Explosion.paintAll(g);
            // The map layer comes after players, shots and effects, so it is painted over them.
            MapManager.paintMapLayer(g);
            GameRules.paintTargets(g);
            // Back to the origin so the bar stays fixed on screen.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            paintBar(g);
        }
        super.paint(g);
    }

    /**
     * The bar on top: whose turn, time, wind; on the own turn weapon, angle and power
     */
    private void paintBar(Graphics g) {
        GameFont font = ResourceLoader.defaultFont;
        PlayerState current = GameRules.current();
        g.setColor(0x114cbb);
        // The bar is two font lines tall plus 4 pixels.
        g.fillRect(0, 0, screenWidth, font.getHeight() * 2 + 4);
        // Seconds left: with 12,500 ms gone, (30000 - 12500) / 1000 gives 17; past the limit the
        // value is negative and is shown as 0.
        long left = (TURN_TIME - (System.currentTimeMillis() - GameCore.turnTimer.startTimeMs)) / 1000;
        font.drawString(g, (current == null ? "" : GameRules.isLocalTurn() ? "Lượt của bạn" : "Lượt " + current.name)
                + " - " + Math.max(0, left) + "s", 4, 1, 0);
        // Wind reads as a direction and a size: -20 shows "<20", 15 shows ">15".
        font.drawString(g, "Gió " + (GameCore.wind < 0 ? "<" : ">") + Math.abs(GameCore.wind), screenWidth - 4, 1, 1);
        PlayerState me = GameRules.localPlayer();
        if (me != null) {
            font.drawString(g, PlayerState.WEAPON_NAMES[me.weapon] + (GameCore.itemEnabled ? " x2" : "") + " - góc " + me.angle
                    + " - máu " + me.health, 4, font.getHeight() + 2, 0);
            g.setColor(0xff4000);
            // The power bar fills the width in proportion: power 15 of 30 on a 240-pixel screen
            // gives 120 pixels.
            g.fillRect(0, font.getHeight() * 2 + 4, me.power * screenWidth / PlayerState.MAX_POWER, 3);
        }
    }
}
