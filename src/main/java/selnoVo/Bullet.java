/*
 * A projectile is created with a type code, moved once per frame by update(), and drawn by draw();
 * the type code selects its sprite, its motion rules and its impact effect. update() calls move()
 * for velocity, wind and gravity. It then walks the travelled segment against terrain and player
 * boxes and, on a hit, places the bullet at the nearer contact and calls explode(). explode()
 * applies the type-specific blast and normally reports removal through
 * GameCore.shots.onBulletRemoved. The static accelTable and gravityTable are indexed by type and
 * must be filled before the first move(), or it throws on the null array.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
    int posX;
    int posY;
    private int aimX;
    private int aimY;
    private int lastX;
    private int lastY;
    private int startX;
    private int startY;
    private int sideX1;
    private int sideX2;
    private int sideY1;
    private int sideY2;
    private int velX;
    private int velY;
    /**
     * Fractional gravity accumulator in tenths; move() carries the remainder with % 10 so small
     * per-tick gravity values still add up to whole velocity steps.
     */
    private int velYFrac = 0;
    /**
     * Fractional wind accumulator in hundredths; only its whole hundreds reach velX, and the
     * remainder is kept across ticks.
     */
    private int velXFrac = 0;
    private int ageCounter;
    /**
     * Extra velocity applied when hitsTarget() is true; initVelocity() sets it against the launch
     * direction.
     */
    private int bounceVX = 0;
    private int bounceVY = 0;
    /**
     * Sign opposite to the initial velX; type 21 uses it to add a pull against its launch
     * direction once it starts falling.
     */
    private int accelDir = 0;
    /**
     * Horizontal walking step for type 22, 2 or -2 in the direction of the initial velX.
     */
    private int hitDir = 0;
    /**
     * Transform passed to FrameStrip.drawFrame; set to 0 or 2 from the sign of velX for sprites
     * that flip.
     */
    private int flipDir = 0;
    /**
     * Position saved by simulateTrajectory() before its dry run; type 26 later uses it as the
     * start of its scheduled burst.
     */
    private int savedX;
    private int savedY;
    /**
     * Landing point found by simulateTrajectory(), where terrain was hit or the 500-unit margin
     * was left.
     */
    private int landX;
    private int landY;
    /**
     * Set by type 26 when it stalls at velY == 0; explode() then schedules a burst. resetFlags()
     * clears it on impact paths.
     */
    private boolean stuck = false;
    /**
     * Set by type 17 when its fuse runs out; explode() then calls shots.aim(). resetFlags() clears
     * it before impact explosions.
     */
    private boolean guided = false;
    /**
     * Set for type 28 once velY reaches 0; move() then stops it and counts 20 ticks before it
     * explodes.
     */
    private boolean raining = false;
    private byte itemIndex;
    private boolean rotates = false;
    private boolean flipsSprite = false;
    private Image image = null;
    private FrameStrip spriteAnim = null;
    private int frame = 0;
    /**
     * Shared tick counter for emitSmoke(), so one trail puff is spawned every fourth call.
     */
    private int motionCounter = 0;
    private boolean trailsSmoke = false;
    private boolean trailsSparks = false;
    private boolean animatesForward = false;
    private boolean isSwinging = false;
    private boolean animatesBackward = false;
    private boolean collided;
    private boolean flagged = false;
    /**
     * False only for type 15, which draw() renders as a vertical beam instead of a sprite.
     */
    private boolean isSimple = true;
    private boolean showsTrail = false;
    private int angle;
    private int power;
    private int targetX;
    private int targetY;
    private int stepCount;
    private boolean swingForward = false;
    /**
     * Current distance of the two swing points from the bullet along the launch angle; it grows or
     * shrinks by swingStep each tick.
     */
    private int swingOffset = 0;
    private int swingTimer = 0;
    private int swingStep = 4;
    /**
     * Per-type tick counter: the walk lifetime for 22, the fuse count for 17 and 19, the rain
     * delay for 28 and the sink lifetime for 30.
     */
    private int lifeTimer = 0;
    private boolean descending = false;
    private int fallSpeed = 0;
    /**
     * Ramp for type 21's pull-back while descending; it is capped at 2, so the added velocity
     * grows 1, then 2 per tick.
     */
    private int accelCount;
    /**
     * Tick counter for type 27; the bullet explodes when it reaches 15000.
     */
    private int ticks = 0;

    private static Image ironBombImage;
    private static Image stoneImage;
    private static Image electricImage;
    static Image bombImage;
    private static Image specialBulletImage;
    private static Image crabBulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image bananaImage;
    private static Image rocketImage;
    private static Image rocket2Image;
    private static Image chickenBulletImage;
    private static Image goldImage;
    private static Image boomerangImage;
    private static Image ratBulletImage;
    private static Image meteorImage;
    private static Image hammerImage;
    private static Image missile13Image;
    private static Image mineImage;
    private static Image knifeImage;
    private static Image starImage;
    static Image gunIconImage;
    private static ImageLoader itemSheet;

    private static ImageLoader effectSheet;

    static {
        itemSheet = new ImageLoader("/item/item");
        effectSheet = new ImageLoader("/effect/effect");

        ironBombImage = itemSheet.getImage("missile.png");
        stoneImage = itemSheet.getImage("stone.png");
        electricImage = itemSheet.getImage("electric.png");
        bombImage = itemSheet.getImage("bomb.png");
        specialBulletImage = itemSheet.getImage("specialbullet.png");
        crabBulletImage = itemSheet.getImage("rangcuaBull.png");
        grenadeImage = itemSheet.getImage("grenade.png");
        webImage = itemSheet.getImage("web.png");
        bananaImage = itemSheet.getImage("chuoi.png");
        chickenBulletImage = itemSheet.getImage("gaBull.png");
        rocketImage = itemSheet.getImage("rocket.png");
        rocket2Image = itemSheet.getImage("rocket2.png");
        goldImage = itemSheet.getImage("trungvang.png");
        boomerangImage = itemSheet.getImage("boomerang.png");
        ratBulletImage = itemSheet.getImage("chuotBull.png");
        meteorImage = itemSheet.getImage("thienthach.png");
        hammerImage = itemSheet.getImage("hammer.png");
        missile13Image = itemSheet.getImage("13Missile.png");
        mineImage = itemSheet.getImage("khoang.png");
        knifeImage = itemSheet.getImage("daodat.png");
        starImage = itemSheet.getImage("saobang.png");
        gunIconImage = itemSheet.getImage("gunIcon.png");

        // These two effect images are loaded and their results are discarded.
        effectSheet.getImage("blinkLight.png");
        effectSheet.getImage("blacksmoke.png");

        // Only the extracted images stay referenced after this.
        itemSheet = null;
    }

    byte type;
    /**
     * Wind response per type in percent, used by move() as GameCore.wind * accelTable[type] / 100.
     */
    public static byte[] accelTable = null;

    /**
     * Gravity per type in tenths of a velocity unit per tick, accumulated in velYFrac by move().
     */
    public static byte[] gravityTable = null;

    private int deltaX;

    private int deltaY;

    /**
     * Launch constructor. The spawn point is raised 12 units, then pushed 20 units along the angle
     * by applyAimOffset(). initVelocity() must run before setupSprite() because markDirection()
     * reads velX. Type 24 gets no launch effect. Every bullet built here starts sound track 1.
     */
    public Bullet(byte type, int x, int y, int angle, byte power, byte item) {
        this.type = type;
        posX = x;
        posY = y - 12;
        // The launch point stays in startX/startY; update() measures terrain and player hits from
        // it to decide which came first.
        startX = posX;
        startY = posY;
        this.angle = angle;
        this.power = power;
        itemIndex = item;
        applyAimOffset();
        initVelocity();
        setupSprite(type);
        if (type != 24)
            GameCore.effects.spawn(posX, posY, (byte)0);
        TerrainMidlet.playTrack(1); TerrainMidlet.playMusic();
    }

    /**
     * Same as the launch constructor, but it also stores an aim point for types that steer or stop
     * at a target. It always spawns the launch effect and starts no sound.
     */
    public Bullet(byte type, int x, int y, int angle, byte power, byte item, int aimX, int aimY) {
        this.type = type;
        posX = x;
        this.aimX = aimX;
        this.aimY = aimY;
        posY = y - 12;
        startX = posX;
        startY = posY;
        this.angle = angle;
        this.power = power;
        itemIndex = item;
        applyAimOffset();
        initVelocity();
        setupSprite(type);
        GameCore.effects.spawn(posX, posY, (byte)0);
    }

    /**
     * Builds a bullet with no angle, power or aim offset, so velX and velY stay 0 until move()
     * adds wind and gravity. Types that call markDirection() therefore animate backward.
     */
    public Bullet(byte type, int x, int y, byte item, int aimX, int aimY) {
        this.type = type;
        posX = x;
        posY = y;
        startX = posX;
        startY = posY;
        this.aimX = aimX;
        this.aimY = aimY;
        itemIndex = item;
        setupSprite(type);
    }

    /**
     * Picks the sprite strip or single image for the type and sets the behaviour flags read by
     * update(). Types with no case here keep spriteAnim and image null; types 13 and 14 have no
     * sprite and show only through the effects they spawn.
     */
    private void setupSprite(int type) {
        switch (type) {
            case 0:
                image = stoneImage;
                trailsSmoke = true;
                break;
            case 1:
                spriteAnim = new FrameStrip(ironBombImage, 12, 12);
                rotates = true;
                trailsSmoke = true;
                break;
            case 2:
                spriteAnim = new FrameStrip(electricImage, 16, 16);
                animatesForward = true;
                break;
            case 3:
                spriteAnim = new FrameStrip(bombImage, 24, 24);
                animatesForward = true;
                trailsSparks = true;
                break;
            case 4:
            case 16:
                spriteAnim = new FrameStrip(specialBulletImage, 32, 32);
                trailsSmoke = true;
                animatesForward = true;
                break;
            case 5:
                spriteAnim = new FrameStrip(specialBulletImage, 32, 32);
                trailsSmoke = true;
                break;
            case 6:
            // markDirection() sees the velX from initVelocity(), so a rightward shot animates
            // forward and a leftward or zero-velocity shot animates backward.
            case 12:
                spriteAnim = new FrameStrip(crabBulletImage, 12, 12);
                markDirection();
                trailsSparks = true;
                break;
            case 7:
                spriteAnim = new FrameStrip(grenadeImage, 16, 16);
                markDirection();
                trailsSmoke = true;
                break;
            case 8:
                spriteAnim = new FrameStrip(webImage, 12, 12);
                markDirection();
                trailsSmoke = true;
                break;
            case 9:
                spriteAnim = new FrameStrip(bananaImage, 14, 14);
                markDirection();
                break;
            case 10:
                spriteAnim = new FrameStrip(rocketImage, 12, 12);
                rotates = true;
                trailsSparks = true;
                break;
            case 11:
                spriteAnim = new FrameStrip(crabBulletImage, 12, 12);
                markDirection();
                trailsSparks = true;
                break;
            case 13:
                showsTrail = true;
                break;
            case 14:
                isSwinging = true;
                break;
            case 15:
                // Starts true, so the first update() of a type 15 bullet explodes at once.
                flagged = true;
                isSimple = false;
                break;
            case 17:
                spriteAnim = new FrameStrip(hammerImage, 20, 20);
                animatesForward = true;
                flipsSprite = true;
                break;
            case 18:
                spriteAnim = new FrameStrip(hammerImage, 20, 20);
                animatesForward = true;
                flipsSprite = true;
                break;
            case 19:
                spriteAnim = new FrameStrip(chickenBulletImage, 20, 20);
                rotates = true;
                break;
            case 20:
                spriteAnim = new FrameStrip(goldImage, 12, 11);
                animatesForward = true;
                break;
            case 21:
                spriteAnim = new FrameStrip(boomerangImage, 16, 16);
                animatesForward = true;
                break;
            case 22:
                spriteAnim = new FrameStrip(ratBulletImage, 25, 13);
                animatesForward = true;
                flipsSprite = true;
                break;
            case 23:
                spriteAnim = new FrameStrip(starImage, 15, 15);
                animatesForward = true;
                rotates = true;
                break;
            case 24:
                spriteAnim = new FrameStrip(meteorImage, 27, 28);
                animatesForward = true;
                break;
            case 25:
                spriteAnim = new FrameStrip(knifeImage, 16, 16);
                animatesForward = true;
                break;
            case 26:
                spriteAnim = new FrameStrip(rocket2Image, 15, 15);
                rotates = true;
                break;
            case 27:
                spriteAnim = new FrameStrip(rocket2Image, 15, 15);
                rotates = true;
                break;
            case 28:
                spriteAnim = new FrameStrip(missile13Image, 23, 23);
                animatesForward = false;
                break;
            case 29:
                spriteAnim = new FrameStrip(rocket2Image, 15, 15);
                rotates = true;
                break;
            case 30:
                spriteAnim = new FrameStrip(mineImage, 32, 32);
                animatesForward = true;
                break;
        }
        if (spriteAnim == null && image != null) {
            image.getWidth();
            image.getHeight();
        }
    }

    /**
     * Converts an external weapon code into a bullet type; unlisted codes fall back to type 0, for
     * example 3 becomes 9 and 8 becomes 17.
     */
    public static byte mapType(byte code) {
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 9;
            case 4:
                return 10;
            case 5:
                return 11;
            case 6:
                return 19;
            case 7:
                return 21;
            case 8:
                return 17;
        }
        return 0;
    }

    /**
     * Splits power into x and y velocity using cos and sin, scaled by 1024 and divided back out
     * with >> 10. velY is negated because screen y grows downward, so a positive angle fires
     * upward.
     */
    private void initVelocity() {
        // Type 25 mirrors the angle before the velocity is derived.
        if (type == 25)
            angle = -angle;
        velX = ResourceLoader.cos(ResourceLoader.normalizeAngle(angle)) * power >> 10;
        velY = -(ResourceLoader.sin(ResourceLoader.normalizeAngle(angle)) * power >> 10);
        bounceVX = (velX > 0) ? -2 : 2;
        // Arithmetic shift rounds toward negative infinity; for power 30 this gives (-32) >> 4 =
        // -2, an upward nudge.
        bounceVY = (-2 - power) >> 4;
        accelDir = (velX > 0) ? -1 : 1;
        hitDir = (velX > 0) ? 2 : -2;
    }

    /**
     * Moves the spawn point 20 units out along the firing angle. If cos returns 1024 at angle 0,
     * posX grows by 20 and posY is unchanged.
     */
    private void applyAimOffset() {
        posX += ResourceLoader.cos(ResourceLoader.normalizeAngle(angle)) * 20 >> 10;
        posY -= ResourceLoader.sin(ResourceLoader.normalizeAngle(angle)) * 20 >> 10;
    }

    /**
     * Chooses the frame direction from the sign of the current velX; velX must already be set, so
     * this runs after initVelocity().
     */
    private void markDirection() {
        if (velX > 0) {
            animatesForward = true;
        } else {
            animatesBackward = true;
        }
    }

    /**
     * Returns true on the first entry of ShotManager.effects whose rectangle contains the bullet.
     * The rectangle is 20 wide from target.x and spans from y = -100 down to target.y. It logs the
     * position on a match; an empty list gives false.
     */
    private boolean hitsTarget() {
        Vector effects;
        if ((effects = ShotManager.effects).size() >= 0) {
            for (int i = 0; i < effects.size(); i++) {
                Effect target = (Effect)effects.elementAt(i);
                if (ResourceLoader.inRect(posX, posY, target.x, -100, 20, target.y + 100)) {
                    ResourceLoader.log("xBull= " + posX + " yBull= " + posY);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Types 3 and 15 skip the terrain walk and player checks in update() and use their own ending
     * instead.
     */
    private boolean isFixedType() {
        return (type == 3 || type == 15);
    }

    /**
     * Advances the bullet one tick. Types 22, 25, 27, 28 and 30 run their own motion; type 15 is
     * in that group but has no branch, so it does not move. All other types add their velocity.
     * Wind and gravity are then applied for every type, so for most types they affect the next
     * tick's step, not this one.
     */
    private void move() {
        if (type == 22 || type == 25 || type == 27 || type == 28 || type == 30 || type == 15) {
            if (type == 22) {
                // Falls with a speed that grows by 1 each tick until a foothold is found.
                if (descending) {
                    fallSpeed++;
                    posY += fallSpeed;
                }
                if (hitsTarget())
                    posY -= 4;
                lifeTimer++;
                // Type 22 lives 3 * power ticks. With power 10 it walks for 29 ticks and explodes
                // on tick 30, and only then.
                if (lifeTimer < 3 * power) {
                    // Advances only while the point 5 units above the bullet is clear, so a wall
                    // stops the walk.
                    if (!GameCore.terrain.hitObject(posX, posY - 5)) {
                        posX += hitDir;
                        // Three probes 4 units below, at the centre and 8 units to each side; any
                        // solid probe counts as ground, lifts the bullet one unit and stops the
                        // fall.
                        if (GameCore.terrain.hitObject(posX - 8, posY + 4) || GameCore.terrain
                                .hitObject(posX + 8, posY + 4) || GameCore.terrain
                                .hitObject(posX, posY + 4)) {
                            posY--;
                            fallSpeed = 0;
                            descending = false;
                        } else if (!hitsTarget()) {
                            descending = true;
                        }
                    }
                } else if (lifeTimer == 3 * power) {
                    explode();
                }
            }
            if (type == 25) {
                // velY is subtracted here, unlike the other types, so this type moves opposite to
                // its computed vertical velocity.
                posX += velX;
                posY -= velY;
                lifeTimer++;
                // Digs a hole and throws debris on every tick it is inside terrain, instead of
                // exploding on contact.
                if (GameCore.terrain.hitObject(posX, posY)) {
                    GameCore.effects
                            .spawnMoving(posX, posY, ResourceLoader.randomInt(4 + power / 3), ResourceLoader
                                    .randomRange(-8 - power / 3, -5 - power / 3), (byte)2);
                    GameCore.terrain.applyHit(posX, posY, type);
                }
                // No bottom margin is used, and it also explodes once it rises above y = 100.
                if (posX < 0 || posX > MapManager.width || posY > MapManager.height || posY < 100)
                    explode();
            }
            if (type == 27) {
                // steer toward the aim point
                int dx = aimX - posX;
                int dy = aimY - posY;
                int targetAngle;
                // Turns only when the target is within 90 degrees of the heading or more than 64
                // units away (64 squared is 4096), so a close target behind it is not chased.
                if (Math.abs((targetAngle = ResourceLoader.atan2(dx, dy)) - angle) < 90 || dx * dx + dy * dy > 4096) {
                    // Snaps to the target angle within 5 degrees; otherwise turns 13 degrees along
                    // the shorter way round.
                    if (Math.abs(targetAngle - angle) < 5) {
                        angle = targetAngle;
                    } else if ((targetAngle - angle >= 0 && targetAngle - angle < 180) || targetAngle - angle < -180) {
                        angle = ResourceLoader.normalizeAngle(angle + 13);
                    } else {
                        angle = ResourceLoader.normalizeAngle(angle - 13);
                    }
                }
                // Power ramps in 1024 steps and stops once it is 7168 or more.
                if (power < 7168)
                    power += 1024;
                velX = ResourceLoader.cos(angle) * power >> 10;
                velY = ResourceLoader.sin(angle) * power >> 10;
                // The step is (offset to the aim point + velocity) scaled down by 1024; for
                // example dx = 2048 and velX = 0 moves 2 units.
                int moveX = (dx + velX) >> 10;
                posX += moveX;
                int moveY = (dy + velY) >> 10;
                posY += moveY;
                ticks++;
                if (ticks == 15000) {
                    ticks = 0;
                    explode();
                }
            }
            if (type == 28) {
                ResourceLoader.log("Rain= " + raining);
                // Flies with its velocity until update() sets raining at velY == 0; then it holds
                // position and explodes on the 20th tick.
                if (!raining) {
                    posX += velX;
                    posY += velY;
                } else {
                    lifeTimer++;
                    if (lifeTimer == 20) {
                        lifeTimer = 0;
                        explode();
                    }
                }
            }
            if (type == 30) {
                // Sinks 2 units per tick, cutting terrain 5 units above its position and spraying
                // debris while inside solid ground, and explodes after power * 2 ticks.
                posY += 2;
                if (GameCore.terrain.hitObject(posX, posY)) {
                    GameCore.terrain.applyHit(posX, posY - 5, type);
                    GameCore.effects.spawnMoving(posX, posY, ResourceLoader.randomInt(5), ResourceLoader.randomInt(5), (byte)2);
                    GameCore.effects.spawnMoving(posX, posY, -ResourceLoader.randomInt(5), ResourceLoader.randomInt(5), (byte)2);
                }
                lifeTimer++;
                if (lifeTimer == power << 1)
                    explode();
            }
        } else {
            posX += velX;
            posY += velY;
        }
        // Wind adds to the accumulator in hundredths, and only whole hundreds reach velX. With
        // wind 50 and accelTable 100 it adds 50 per tick, so velX changes by 1 every second tick.
        // Java's truncating / and % keep negative wind symmetric.
        velXFrac += GameCore.wind * accelTable[type] / 100;
        if (type != 21) {
            velX += velXFrac / 100;
        } else if (velY <= 0) {
            velX += velXFrac / 100;
        } else {
            velX += velXFrac / 100;
            accelCount++;
            if (accelCount > 2)
                accelCount = 2;
            velX += accelCount * accelDir;
        }
        velXFrac %= 100;
        // Same carry scheme in tenths. With gravityTable 4, velY gains 1 on the third tick (4, 8,
        // 12) and 2 is carried over.
        velYFrac += gravityTable[type];
        velY += velYFrac / 10;
        velYFrac %= 10;
        // Effects in ShotManager.effects push the bullet by its bounce velocities each tick it is
        // inside one.
        if (hitsTarget()) {
            velX += bounceVX;
            velY += bounceVY;
        }
    }

    /**
     * Clears the pending flags for types 26 and 17 and resets bulletsInFlight to 1. The impact
     * paths call it before explode(), so an impact never triggers the guided aim or the stalled
     * burst; only the timed paths in update() do.
     */
    private void resetFlags() {
        if (type == 26) {
            stuck = false;
            GameCore.shots.bulletsInFlight = 1;
        }
        if (type == 17) {
            guided = false;
            GameCore.shots.bulletsInFlight = 1;
        }
    }

    /**
     * Runs move() repeatedly from the current state until terrain is hit or the bullet is more
     * than 500 units outside the map, and stores that point in landX/landY. Only the position is
     * restored afterward; velocities, accumulators and counters keep the values the dry run left.
     */
    private void simulateTrajectory() {
        savedX = posX;
        savedY = posY;

        while (true) {
            if (GameCore.terrain.hitObject(posX, posY))
                break;
            if (posY < MapManager.height + 500 && posY > -500 &&
                    posX < MapManager.width + 500)
                if (posX > -500) {
                    move();
                    continue;
                }
            break;
        }
        landX = posX;
        landY = posY;
        posX = savedX;
        posY = savedY;
    }

    /**
     * One frame of flight. It moves the bullet, runs the swing and animation effects, finds a
     * terrain contact along the segment and a player contact inside the segment, and resolves
     * whichever is nearer to the launch point. It then handles the type-specific timers, the
     * backdrop trap and leaving the map. Each return after explode() stops processing this bullet
     * for the frame.
     */
    public final void update() {
        int hit = 0;
        int pathFound = 0;

        int pathHitX = 0;

        int pathHitY = 0;

        int itemHitX = 0;

        int itemHitY = 0;

        int prevX = 0;

        int prevY = 0;

        int itemPrevX = 0;
        int itemPrevY = 0;
        // The pre-move position is the start of the segment checked for terrain and player hits.
        int originX = posX;
        int originY = posY;
        move();
        // Type 14 sweeps two effect points back and forth along the launch angle, reversing every
        // 3 ticks. As velY comes within 10 of power the step drops to 3, and within 6 the swing
        // stops at zero offset.
        if (isSwinging) {
            if (swingForward) {
                swingOffset += swingStep;
            } else {
                swingOffset -= swingStep;
            }
            if (velY >= power - 10 && velY < power - 6) {
                swingStep = 3;
            } else if (velY >= power - 6) {
                swingStep = 0;
                swingOffset = 0;
            }
            sideX1 = posX + (ResourceLoader.cos(ResourceLoader.normalizeAngle(angle)) * swingOffset >>
                                                   10);
            sideY1 = posY - (ResourceLoader.sin(ResourceLoader.normalizeAngle(angle)) * swingOffset >>
                                                   10);
            sideX2 = posX - (ResourceLoader.cos(ResourceLoader.normalizeAngle(angle)) * swingOffset >>
                                                   10);
            sideY2 = posY + (ResourceLoader.sin(ResourceLoader.normalizeAngle(angle)) * swingOffset >>
                                                    10);
            GameCore.effects.spawn(sideX1, sideY1, (byte)7);
            GameCore.effects.spawn(sideX2, sideY2, (byte)7);
            swingTimer++;
            if (swingTimer == 3) {
                swingTimer = 0;
                swingForward = !swingForward;
            }
        }
        // Types 3 and 15 never pass the aim x in their direction of travel; they are clamped onto
        // it.
        if (isFixedType() && ((posX > aimX && velX > 0) ||
                              posX < aimX && velX < 0)) {
            posX = aimX;
        }
        if (showsTrail) {
            GameCore.effects.spawn(posX, posY, (byte)1);
        }
        if (rotates)
            frame = ResourceLoader.atan2(posX - originX, posY - originY) * 2 / 45;
        if (flipsSprite) {
            if (velX > 0) {
                flipDir = 0;
            } else {
                flipDir = 2;
            }
        }
        if (animatesForward) {
            animate(false);
        } else if (animatesBackward) {
            animate(true);
        }
        if (trailsSmoke)
            emitSmoke((byte)0);
        if (trailsSparks)
            emitSmoke((byte)1);
        if (type == 4 && GameCore.state == 0)
            GameCore.specialShot = true;
        if (!isFixedType()) {
            // Types 22, 25 and 30 handle terrain inside move(), so the segment walk is skipped for
            // them.
            if (type != 22 && type != 25 && type != 30) {
                // walk the segment from the previous position to find the first solid point
                int curX = posX;
                int curY = posY;
                int endX = curX;
                int walkY = originY;
                int walkX = originX;
                int dx = endX - walkX;
                int dy = curY - walkY;
                int yStepNoCarry = 0;
                int xStepNoCarry = 0;
                int yStepCarry = 0;
                int xStepCarry = 0;
                if (dx < 0) {
                    xStepNoCarry = -1;
                    xStepCarry = -1;
                } else if (dx > 0) {
                    xStepNoCarry = 1;
                    xStepCarry = 1;
                }
                if (dy < 0) {
                    yStepCarry = -1;
                } else if (dy > 0) {
                    yStepCarry = 1;
                }
                // Bresenham-style walk: major is the longer axis and minor the shorter. Each step
                // adds minor to err and moves diagonally when err reaches major, otherwise along
                // the major axis only. For dx = 4 and dy = 2, err starts at 2 and the steps go
                // diagonal, x, diagonal, x, ending at (4, 2).
                int major = Math.abs(dx);
                int minor = Math.abs(dy);
                if (major <= minor) {
                    major = Math.abs(dy);
                    minor = Math.abs(dx);
                    if (dy < 0) {
                        yStepNoCarry = -1;
                    } else if (dy > 0) {
                        yStepNoCarry = 1;
                    }
                    xStepNoCarry = 0;
                }
                int err = major >> 1;
                int steps = 0;
                int[] hitCell;
                while (true) {
                    // The loop tests major + 1 points, both endpoints included; the first solid
                    // point is kept, and passing the end yields null.
                    if (steps > major) {
                        hitCell = null;
                        break;
                    }
                    if (GameCore.terrain.hitObject(walkX, walkY)) {
                        hitCell = new int[] {walkX, walkY};
                        break;
                    }
                    if ((err += minor) >= major) {
                        err -= major;
                        walkX += xStepCarry;
                        walkY += yStepCarry;
                    } else {
                        walkX += xStepNoCarry;
                        walkY += yStepNoCarry;
                    }
                    steps++;
                }
                int[] pathHit = hitCell;
                if (hitCell != null) {
                    // lastX/lastY get the post-move position, while posX/posY later jump back to
                    // the contact point.
                    prevX = posX;
                    prevY = posY;
                    pathHitX = pathHit[0];
                    pathHitY = pathHit[1];
                    pathFound = 1;
                }
            }
            // Homing types count ticks until the fuse value stored on the player at itemIndex.
            if (isHoming(type)) {
                lifeTimer++;
                byte delay = GameRules.players[itemIndex].fuse;
                // Type 17 fires its guided follow-up: it adds 3 to bulletsInFlight, dry-runs the
                // trajectory, and explodes with guided set, so explode() calls shots.aim().
                if (lifeTimer == delay && type == 17) {
                    guided = true;
                    GameCore.shots.bulletsInFlight += 3;
                    simulateTrajectory();
                    lastX = posX;
                    lastY = posY;
                    explode();
                }
                if (lifeTimer == delay && type == 19) {
                    GameCore.shots.bulletsInFlight = 2;
                    ShotManager.targetAt(posX, posY);
                }
            }
            // Player hits are not checked for types 6, 5, 22 and 30.
            if (type != 6 && type != 5 && type != 22 && type != 30) {
                deltaX = posX - originX;
                deltaY = posY - originY;
                // stepCount is the longer axis of this tick's movement; when it is 0 the sampling
                // loop does not run, so nothing divides by zero.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    stepCount = Math.abs(deltaX);
                } else {
                    stepCount = Math.abs(deltaY);
                }
                for (int slot = 0; slot < GameRules.players.length; slot++) {
                    if (GameRules.players[slot] != null) {
                        // Each player's hit box is 24 by 24, centred on x and extending 24 units
                        // up from y.
                        targetX = GameRules.players[slot].x - 12;
                        targetY = GameRules.players[slot].y - 24;
                        // A quick reject first: the segment's bounding box must overlap the player
                        // box before the segment is sampled point by point.
                        if (ResourceLoader.rectsOverlap((deltaX > 0) ? originX : (originX + deltaX), (deltaY > 0) ? originY : (originY + deltaY), Math.abs(deltaX), Math.abs(deltaY), targetX, targetY, 24, 24)) {
                            for (int step = 0; step < stepCount; step++) {
                                // Samples the segment at stepCount evenly spaced points from the
                                // origin, excluding the end point. The first sample inside the box
                                // records the contact, and earlier slots win ties between players.
                                if (ResourceLoader.inRect(originX + step * deltaX / stepCount, originY + step * deltaY / stepCount, targetX, targetY, 24, 24)) {
                                    itemPrevX = posX;
                                    itemPrevY = posY;
                                    itemHitX = originX + step * deltaX / stepCount;
                                    itemHitY = originY + step * deltaY / stepCount;
                                    resetFlags();
                                    hit = slot + 1;
                                }
                                if (hit != 0)
                                    break;
                            }
                        }
                    }
                    if (hit != 0)
                        break;
                }
            }
            // When both a terrain point and a player point were found, the one nearer the launch
            // point (startX/startY, not this frame's origin) wins. The player is hit with
            // direction 0 or 2 from the sign of velX.
            if (pathFound != 0) {
                if (hit != 0) {
                    int pathDist = ResourceLoader.distance(startX, startY, pathHitX, pathHitY);
                    int itemDist;
                    if ((itemDist = ResourceLoader.distance(startX, startY, itemHitX, itemHitY)) < pathDist) {
                        GameRules.players[hit - 1].hit((velX > 0) ? 0 : 2);
                        lastX = itemPrevX;
                        lastY = itemPrevY;
                        posX = itemHitX;
                        posY = itemHitY;
                        resetFlags();
                        explode();
                        return;
                    }
                }
                lastX = prevX;
                lastY = prevY;
                posX = pathHitX;
                posY = pathHitY;
                resetFlags();
                explode();
                return;
            }
            if (hit != 0) {
                GameRules.players[hit - 1].hit((velX > 0) ? 0 : 2);
                lastX = itemPrevX;
                lastY = itemPrevY;
                posX = itemHitX;
                posY = itemHitY;
                resetFlags();
                explode();
                return;
            }
            // Type 26 stalls at the top of its arc: it sets 4 bullets in flight, dry-runs where it
            // would land, and explodes with stuck set so a burst is scheduled between the two
            // points.
            if (type == 26 && velY == 0) {
                stuck = true;
                GameCore.shots.bulletsInFlight = 4;
                simulateTrajectory();
                explode();
            }
            // Type 28 switches to its rain phase at the top of its arc; move() then counts down
            // its explosion.
            if (type == 28 && velY == 0) {
                raining = true;
                animatesForward = true;
            }
            if (type == 23) {
                GameCore.effects.spawn(posX - ResourceLoader.randomInt(5), posY - ResourceLoader.randomInt(5), (byte)11);
                GameCore.effects.spawn(posX + ResourceLoader.randomInt(5), posY + ResourceLoader.randomInt(5), (byte)11);
                GameCore.effects.spawn(posX + ResourceLoader.randomInt(5), posY - ResourceLoader.randomInt(5), (byte)11);
            }
        } else {
            // Type 3 falls until it reaches the aim height, then explodes exactly on the aim
            // point.
            if (type == 3 && posY >= aimY) {
                posX = aimX;
                posY = aimY;
                explode();
                return;
            }
            // A type 15 beam explodes on its first tick (flagged starts true) and again at ages 5
            // and 8. explode() does not remove this type, so it is removed only at age 26.
            if (type == 15) {
                if (!isSimple) {
                    ageCounter++;
                    if (ageCounter == 26) {
                        GameCore.shots.onBulletRemoved(this, true, posX, posY, lastX, lastY, itemIndex);
                        return;
                    }
                    if (ageCounter == 5 || ageCounter == 8)
                        flagged = true;
                }
                if (flagged) {
                    flagged = false;
                    explode();
                }
            }
        }
        // At most one trap check succeeds per bullet, because collided stays set afterward; type 0
        // passes flag 1.
        if (MapManager.hasBackdrop && !collided) {
            int flag = 0;
            if (type == 0)
                flag = 1;
            if (MapManager.tryTrap(posX, posY, (byte)flag))
                collided = true;
        }
        // Type 19 may drift 500 units past the sides instead of 100. The bottom limit is always
        // 100 below the map, and there is no top limit.
        int margin = (type != 19) ? 100 : 500;
        if (posX < -margin || posX >
                MapManager.width + margin || posY > MapManager.height + 100) {
            if (GameCore.specialShot)
                GameCore.specialShot = false;
            // lastX/lastY equal the exit position, so the removal reports one point for both.
            lastX = posX;
            lastY = posY;
            resetFlags();
            GameCore.shots.onBulletRemoved(this, false, posX, posY, lastX, lastY, itemIndex);
        }
    }

    /**
     * Applies the impact for the type. Types 4, 14, 13 and 23 hand off to ShotManager without
     * terrain damage, and 16, 17, 26, 28, 30, 5 and 8 each have their own effect. All others dig
     * terrain, throw debris and blast. Every type then sets the camera kind, and every type except
     * 15 is reported removed.
     */
    private void explode() {
        if (type == 4) {
            ShotManager.chargeAt(posX, posY);
        } else if (type == 14) {
            ShotManager.flashAt(posX, posY);
        } else if (type == 13) {
            ShotManager.addEffect(posX, posY);
        } else if (type == 23) {
            ShotManager.scheduleDelayed(posX, posY);
        } else if (type == 16) {
            new Explosion(posX, posY, (byte)0);
            GameCore.shots.fireSpread(posX, posY);
        } else if (type == 17) {
            // guided is set only by the fuse path in update(); an impact clears it first through
            // resetFlags().
            if (guided)
                GameCore.shots.aim(posX, posY, (byte)power, angle);
            new Explosion(posX, posY, (byte)0);
            GameCore.terrain.applyHit(posX, posY, type);
        } else if (type == 26) {
            System.out.println("VY= " + velY);
            // stuck is set only by the stall path in update(), and savedX/savedY and landX/landY
            // come from the simulateTrajectory() call just before it.
            if (stuck)
                GameCore.shots.scheduleBurst(savedX, savedY, landX, landY);
            new Explosion(posX, posY, (byte)0);
            GameCore.terrain.applyHit(posX, posY, type);
        } else if (type == 28) {
            ShotManager.scheduleAux(posX, posY);
            new Explosion(posX, posY, (byte)0);
        } else if (type == 30) {
            new Explosion(posX, posY, (byte)1);
        } else if (type == 5) {
            // Type 5 moves the owning player to the impact point and marks it placed and no longer
            // moving.
            GameRules.placeAt(itemIndex, (short)posX, (short)posY);
            GameRules.players[itemIndex].placed = true;
            GameRules.players[itemIndex].moving = false;
            new Explosion(posX, posY, (byte)1);
        } else if (type == 8) {
            // Type 8 adds a web cell to the map, offset 21 left and 20 up from the impact point.
            MapManager.addObject(new Cell(posX - 21, posY - 20, Cell.webKind));
            new Explosion(posX, posY, (byte)1);
        } else {
            GameCore.terrain.applyHit(posX, posY, type);
            // Debris smoke type 3 is chosen when nextInt(range) returns 0: a 1-in-2 chance for
            // types 0, 7 and 3, and 1-in-3 otherwise.
            int range = 3;
            if (type == 0 || type == 7 || type == 3)
                range = 2;
            int spare = 0;
            // Two passes of two particles each give four debris pieces, whose speed grows with
            // power / 3.
            for (int burst = 0; burst < 2; burst++) {
                int smokeType = (ResourceLoader.random.nextInt(range) < 1) ? 3 : 2;
                if (type == 19)
                    smokeType = 8;
                GameCore.effects.spawnMoving(posX, posY, ResourceLoader.randomInt(4 + power / 3), ResourceLoader
                        .randomRange(-8 - power / 3, -5 - power / 3), (byte)smokeType);
                GameCore.effects.spawnMoving(posX, posY, ResourceLoader.randomInt(3 + power / 3), ResourceLoader
                        .randomRange(-8 - power / 3, -4 - power / 3), (byte)smokeType);
            }
            // Type 3 blasts three times, 30 units to each side and 5 units lower, plus the centre.
            if (type == 3) {
                new Explosion(posX - 30, posY + 5, (byte)0);
                new Explosion(posX, posY, (byte)0);
                new Explosion(posX + 30, posY + 5, (byte)0);
                GameCore.effects.spawn(posX - 30, posY + 5, (byte)4);
                GameCore.effects.spawn(posX, posY, (byte)4);
                GameCore.effects.spawn(posX + 30, posY + 5, (byte)4);
            } else if (type == 15) {
                new Explosion(posX, posY + 20, (byte)0);
                GameCore.effects.spawn(posX, posY, (byte)4);
            } else if (type == 13) {
                // no extra blast for this type
            } else if (type == 19) {
                GameCore.effects.spawnMoving(posX, posY, ResourceLoader.randomInt(4 + power / 3), ResourceLoader
                        .randomRange(-8 - power / 3, -5 - power / 3), (byte)10);
            } else if (type == 22) {
                new Explosion(posX - 30, posY + 5, (byte)0);
                new Explosion(posX, posY, (byte)0);
                new Explosion(posX + 30, posY + 5, (byte)0);
                GameCore.effects.spawnMoving(posX, posY, ResourceLoader.randomInt(4 + power / 3), ResourceLoader
                        .randomRange(-8 - power / 3, -5 - power / 3), (byte)9);
            } else {
                new Explosion(posX, posY, (byte)0);
                GameCore.effects.spawn(posX, posY, (byte)4);
            }
            if (ShotManager.hasEffects) {
                System.out.println("voi rong ");
                Vector effects = ShotManager.effects;
                for (int idx = 0; idx < effects.size(); idx++) {
                    Effect target = (Effect)effects.elementAt(idx);
                    if (posX < target.x + 10)
                        target.getClass();
                }
            }
            // Every explosion in this default branch plays sound track 0 and sets volume 100.
            TerrainMidlet.playTrack(0); TerrainMidlet.playMusic();
            TerrainMidlet.notifyVolumeChanged(100);
        }
        // The camera gets kind 2 after types 3 and 15 and kind 1 after all others.
        if (isFixedType()) {
            GameCore.camera.shotKind = 2;
        } else {
            GameCore.camera.shotKind = 1;
        }
        // Type 15 stays alive after exploding so it can explode again on its later ticks.
        if (type != 15)
            GameCore.shots.onBulletRemoved(this, true, posX, posY, lastX, lastY, itemIndex);
    }

    /**
     * Types whose explode() branches either hand off to ShotManager (4, 14, 23, 28) or, for 16,
     * spread further shots.
     */
    public static boolean isSpecialType(int type) {
        return (type == 4 || type == 14 || type == 16 || type == 23 || type == 28);
    }

    /**
     * Types that count down the owner's fuse in update(): 17 fires a guided follow-up and 19 marks
     * a target.
     */
    public static boolean isHoming(int type) {
        return (type == 17 || type == 19);
    }

    /**
     * Types 3, 4 and 20 flip between frames 0 and 1 every two game ticks; others step one frame
     * per call and wrap at frameCount. Backward playback jumps from frame 0 to the last frame.
     */
    private void animate(boolean backward) {
        if (!backward) {
            if (type == 3) {
                frame = GameCore.tick / 2 % 2;
            } else if (type == 4) {
                frame = GameCore.tick / 2 % 2;
            } else if (type == 20) {
                frame = GameCore.tick / 2 % 2;
            } else {
                frame++;
            }
            if (frame == spriteAnim.frameCount)
                frame = 0;
        } else {
            if (frame <= 0) {
                frame = spriteAnim.frameCount - 1;
                return;
            }
            if (type == 4) {
                frame = GameCore.tick / 2 % 2;
            } else {
                frame--;
            }
        }
    }

    /**
     * Spawns one trail effect on every fourth call by resetting the counter after it passes 3.
     */
    private void emitSmoke(byte smokeType) {
        motionCounter++;
        if (motionCounter > 3) {
            GameCore.effects.spawn(posX, posY, smokeType);
            motionCounter = 0;
        }
    }

    /**
     * Anchor 3 is HCENTER | VCENTER, so sprites are centred on the position. A sprite strip has
     * priority over a single image. The beam is drawn only for type 15, and types with neither
     * draw nothing.
     */
    public final void draw(Graphics g) {
        if (spriteAnim != null) {
            spriteAnim.drawFrame(frame, posX, posY, flipDir, 3, g);
        } else if (image != null) {
            g.drawImage(image, posX, posY, 3);
        } else if (!isSimple) {
            // The beam is 20 wide, centred on posX, and runs from y = -100 to 20 below posY. Its
            // layers narrow with age: four bands before age 15, three until 17, two until 20, one
            // until 23, then nothing.
            int x = posX - 10;
            if (ageCounter < 15) {
                g.setColor(0xffeaed);
                g.fillRect(x, -100, 20, posY + 120);
                g.setColor(0xffaeb7);
                g.fillRect(x + 2, -100, 16, posY + 120);
                g.setColor(0xff6673);
                g.fillRect(x + 5, -100, 10, posY + 120);
                g.setColor(0xf0424f);
                g.fillRect(x + 8, -100, 4, posY + 120);
            }
            if (ageCounter >= 15 && ageCounter < 17) {
                g.setColor(0xffeaed);
                g.fillRect(x + 3, -100, 14, posY + 120);
                g.setColor(0xff6673);
                g.fillRect(x + 5, -100, 10, posY + 120);
                g.setColor(0xf0424f);
                g.fillRect(x + 8, -100, 4, posY + 120);
            }
            if (ageCounter >= 17 && ageCounter < 20) {
                g.setColor(0xffeaed);
                g.fillRect(x + 6, -100, 8, posY + 120);
                g.setColor(0xf0424f);
                g.fillRect(x + 8, -100, 4, posY + 120);
            }
            if (ageCounter >= 20 && ageCounter < 23) {
                g.setColor(0xffeaed);
                g.fillRect(x + 8, -100, 4, posY + 120);
            }
        }
    }
}
