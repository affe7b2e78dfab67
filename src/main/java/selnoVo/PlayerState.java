/*
 * Holds one fighter's position, aim, health and turn phase, and moves it frame by frame. On the
 * local player's turn, act reads the keys to cycle weapons, aim, walk a limited number of steps,
 * and charge and fire, sending the shot to the server. update runs each frame. It walks remote
 * players toward targetX and applies gravity, fall and blast damage and the blink after a hit. It
 * marks the player dead at zero health. Other code reads active, busy and phase to decide when a
 * turn may end.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * A player on the battle map: walks, aims, charges and fires on its turn, falls, is hit
 */
public final class PlayerState {
    public static final int MAX_POWER = 30;
    /**
     * Counted as GameCore.turnTimer.moveCount minus lastMoveCount.
     */
    private static final int MAX_MOVES = 120;                       // Steps a player may walk in one turn
    // bullet types that can be chosen, and their names
    public static final byte[] WEAPONS = {0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 16, 17, 19, 21, 22, 23, 25, 26, 28, 30};
    /**
     * Indexed by weapon, as WEAPONS is, so both arrays keep the same length and order (23
     * entries).
     */
    public static final String[] WEAPON_NAMES = {"Đá", "Bom sắt", "Điện", "Đạn sạc", "Dịch chuyển", "Cua", "Lựu đạn",
            "Lưới", "Chuối", "Tên lửa", "Cua liên thanh", "Lốc xoáy", "Laser", "Đạn chùm", "Búa", "Gà đẻ trứng",
            "Boomerang", "Chuột", "Mưa thiên thạch", "Dao đất", "Tên lửa đuổi", "Mưa tên lửa", "Mìn"};
    /**
     * The body colour is chosen by sprite modulo the array length.
     */
    private static final int[] COLORS = {0x2e8b57, 0xb03030, 0x3050c0, 0xc08020, 0x8040a0, 0x208090};
    public final int id;
    public final byte slot;
    public int x;                                                   // Feet position
    public int y;
    public int startX;
    public int targetX;                                             // Where a remote player walks to
    public int targetY;
    public final boolean remote;
    public int dir;                                                 // Facing: 0 right, 2 left (mirrored)
    public final boolean side;                                      // Team: true for even slots
    public final String name;
    public int sprite;
    public int level;
    public int score;
    public int health = 100;
    public int phase;                                               // 0 stand, 1 walk, 2 fired, 3 charge, 5 dead, 8 won
    public boolean active;                                          // Moved or hurt in this turn
    public boolean busy;                                            // Still falling
    public boolean hidden;
    public boolean hasTurn;
    public boolean ready;
    public boolean positionSent;                                    // Position sent to the others
    public boolean visible = true;                                  // False while blinking after a blast
    public boolean moving;
    public boolean blasted;                                         // Caught in a blast, damage pending
    public boolean placed;                                          // Teleported
    public int shots;
    public int lockedTarget = -1;
    public int bulletType;                                          // Bullet type chosen
    public byte fuse = 15;                                          // Frames before a homing bullet turns
    public int weapon;                                              // Index in WEAPONS
    public int angle = 45;
    public int power;
    private int powerStep = 1;
    private int fall;
    private int hurt;

    public PlayerState(int id, byte slot, short x, short y, boolean remote, int dir, String name) {
        this.id = id;
        this.slot = slot;
        // targetX starts at the player's own x, so a remote player has no walk pending.
        this.x = this.startX = this.targetX = x;
        this.y = this.targetY = y;
        this.remote = remote;
        this.dir = dir;
        // side is fixed from the starting dir; later turns do not change it.
        this.side = dir != 0;
        this.name = name;
    }

    /**
     * The local player's turn: walk, aim, choose the weapon, charge and fire
     */
    public final void act() {
        // No input once the player has fired or is dead.
        if (phase == 2 || phase == 5) {
            return;
        }
        boolean[] key = MenuScreen.keyPressed;
        if (key[7] || key[9]) {
            // Key 7 steps back with wrap-around: from weapon 0 it goes to 22. Both keys are
            // cleared, so each press moves one weapon.
            weapon = (weapon + (key[7] ? WEAPONS.length - 1 : 1)) % WEAPONS.length;
            key[7] = key[9] = false;
        }
        bulletType = WEAPONS[weapon];
        if (key[16]) {
            key[16] = false;
            // The double shot turns on only while item 0 is in stock; nothing here turns it off.
            if (ItemStore.stockOf(0) > 0) {
                GameCore.itemEnabled = true;
            }
        }
        if (phase == 3) {
            // Power bounces between 0 and MAX_POWER: it rises by 1 per frame to 30, then falls
            // back to 0, then rises again.
            power += powerStep;
            if (power >= MAX_POWER || power <= 0) {
                powerStep = -powerStep;
            }
        } else {
            // Aim and walking are ignored while charging.
            if (key[0]) {
                angle = Math.min(90, angle + 1);
            }
            if (key[1]) {
                angle = Math.max(-30, angle - 1);
            }
            // No step while falling, or once the turn's step allowance is used up.
            if ((key[2] || key[3]) && !moving
                    && GameCore.turnTimer.moveCount - GameCore.turnTimer.lastMoveCount < MAX_MOVES) {
                dir = key[2] ? 2 : 0;
                if (step(key[2] ? -1 : 1)) {
                    targetX = x;
                    GameCore.turnTimer.moveCount++;
                }
            }
        }
        // The first press of key 4 starts charging from 0; the second press fires.
        if (key[4]) {
            key[4] = false;
            if (phase != 3) {
                phase = 3;
                power = 0;
                powerStep = 1;
            } else {
                phase = 2;
                // Facing left mirrors the angle, so 45 becomes 135. The shot count is 2 with the
                // double shot on, else 1.
                ServerSession.getInstance().sendShot((byte) bulletType, x, y, dir == 0 ? angle : 180 - angle,
                        (byte) power, (byte) (GameCore.itemEnabled ? 2 : 1));
            }
        }
    }

    /**
     * Steps one pixel sideways, climbing up to 4 pixels; false when the ground is too steep
     */
    private boolean step(int dx) {
        // The first height where terrain.hitObject reports nothing wins: against a 3-pixel ledge,
        // climbs 0 to 2 are blocked and climb 3 lifts the player by 3.
        for (int climb = 0; climb <= 4; climb++) {
            if (!GameCore.terrain.hitObject(x + dx, y - climb)) {
                x += dx;
                y -= climb;
                active = true;
                return true;
            }
        }
        return false;
    }

    public final void update() {
        if (phase == 5) {
            return;
        }
        // A remote player walks 1 pixel per frame toward targetX; if blocked, it stops by taking
        // its own x as the target.
        if (remote && !moving && targetX != x) {
            dir = targetX < x ? 2 : 0;
            if (!step(targetX < x ? -1 : 1)) {
                targetX = x;
            }
        }
        // Fall speed grows by 1 each frame up to 8, and the player moves pixel by pixel so it
        // stops on the ground instead of passing through.
        if (!GameCore.terrain.hitObject(x, y + 1)) {
            moving = true;
            fall = Math.min(fall + 1, 8);
            for (int i = 0; i < fall && !GameCore.terrain.hitObject(x, y + 1); i++) {
                y++;
            }
        } else {
            // Landing after a fall counts as a change in this turn.
            if (moving) {
                active = true;
            }
            moving = false;
            fall = 0;
        }
        // Falling below the map kills the player.
        if (y > MapManager.height) {
            health = 0;
        }
        if (blasted) {
            blasted = false;
            active = true;
            // A blast costs 10 health, once each time the flag is set.
            health -= 10;
        }
        if (placed) {
            placed = false;
            active = true;
        }
        // After a hit, hurt counts up while hidden; at 13 the player is shown again and the count
        // restarts.
        if (!visible && ++hurt > 12) {
            visible = true;
            hurt = 0;
        }
        if (health <= 0) {
            health = 0;
            phase = 5;
            moving = false;
            active = true;
        }
        // busy mirrors falling, so GameScreen.tick waits for the landing before ending the local
        // turn.
        busy = moving;
    }

    /**
     * A bullet struck the player; dir is the side it was pushed to
     */
    public final void hit(int dir) {
        // A direct hit costs 25 health and starts the blink.
        health -= 25;
        turn(dir);
        visible = false;
        active = true;
    }

    public final void turn(int dir) {
        this.dir = dir;
    }

    public final void reset() {
        phase = 0;
        power = 0;
    }

    /**
     * Marks the player as a winner of the battle
     */
    public final void applyResult() {
        phase = 8;
    }

    public final void paint(Graphics g) {
        if (phase == 5) {
            // A dead player is drawn as a grey block, with no aim line, bar or name.
            g.setColor(0x808080);
            g.fillRect(x - 5, y - 12, 10, 12);
            return;
        }
        // While blinking, the body is drawn only on even hurt counts.
        if (visible || hurt % 2 == 0) {
            g.setColor(COLORS[sprite % COLORS.length]);
            g.fillRect(x - 8, y - 14, 16, 14);
            g.setColor(side ? 0xffff00 : 0xffffff);
            g.drawRect(x - 8, y - 14, 15, 13);
            int a = dir == 0 ? angle : 180 - angle;
            g.setColor(0x202020);
            // The aim line is 14 pixels long; shifting right by 10 divides each product by 1024.
            g.drawLine(x, y - 10, x + (ResourceLoader.cos(ResourceLoader.normalizeAngle(a)) * 14 >> 10),
                    y - 10 - (ResourceLoader.sin(ResourceLoader.normalizeAngle(a)) * 14 >> 10));
        }
        g.setColor(0x202020);
        g.fillRect(x - 10, y - 20, 20, 3);
        g.setColor(health > 30 ? 0x30d030 : 0xd03030);
        // The bar is 20 pixels wide at full health: 100 gives 20 pixels and 40 gives 8. It turns
        // red at 30 or less.
        g.fillRect(x - 10, y - 20, health / 5, 3);
        // A winner gets " *" after the name.
        ResourceLoader.defaultFont.drawString(g, phase == 8 ? name + " *" : name, x, y - 22 - ResourceLoader.defaultFont.getHeight(), 2);
    }
}
