package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotManager {
    /**
     * Drawn centred on (chargeX, chargeY) while chargeActive is set; captured once, when the class
     * initialises.
     */
    private static Image backImage = GameCore.chargeImage;      // Image drawn while the charge is moving
    public Vector elements = new Vector();                 // Bullet container
    private byte pendingShots = 0;                         // Number of pending shots
    private int posX, posY;                                // Shooter position
    private int angle;                                     // Firing angle
    private byte power;                                    // Power level
    private byte weaponType;                               // Weapon / bullet type
    private byte owner;                                    // Owner identifier (player type)
    private byte cooldown = -1;                            // Countdown until the next burst shot
    private byte cooldownReset = -1;                       // Reset value for cooldown timer
    private int burstLeft = 1;                             // Shots remaining in current burst
    private int flashTimer = 0;                            // Timer for flash/ laser effects
    private int delayTimer = 0;                            // Timer for delayed salvo
    private boolean idle = true;                           // Controls whether shooting is idle or active
    public static boolean shooting = false;                // Static flag: is shooting currently active?
    private static boolean chargeActive;                   // Charge moving state flag
    private static boolean chargeSent;                     // Whether the charge bullet has been fired
    private static boolean flashActive;                    // Flash/ laser beam effect state flag
    static boolean hasEffects;                             // Whether any effects exist
    private static boolean aimPending;                     // Flag: aim phase pending
    private static boolean targetPending;                  // Flag: target phase pending
    private static boolean delayPending;                   // Flag: delayed salvo pending
    private static boolean burstPending;                   // Flag: burst effect pending
    private static boolean auxPending;                     // Flag: aux cluster shot pending
    public int bulletsInFlight;                            // Number of bullets currently in flight
    /**
     * Capacity of the slot arrays below. Each volley may record at most this many removals, or
     * onBulletRemoved indexes past the end.
     */
    private static int MAX_SLOTS = 20;
    public static int boomCount = 0;                       // Counter of boom effects fired
    public static int[] slotX = new int[MAX_SLOTS];        // X position for explosion marker
    public static int[] slotY = new int[MAX_SLOTS];        // Y position for explosion marker
    /**
     * slotX..slotLastY are reset to -1 at the start of every volley, and -1 means "no impact
     * recorded" for that slot.
     */
    public static int[] slotLastX = new int[MAX_SLOTS];    // X the bullet came from (-1 when none)
    public static int[] slotLastY = new int[MAX_SLOTS];    // Y the bullet came from (-1 when none)
    private static int chargeSpeed = 20;                   // Charge movement speed per frame
    static int chargeX;                                    // Charge current X position
    static int chargeY;                                    // Charge current Y position
    private static int flashX;                             // X coordinate for flash / beam effect
    private static int flashY;                             // Y coordinate for flash / beam effect
    private static int aimX;                               // X coordinate of pending aim shot
    private static int aimY;                               // Y coordinate of pending aim shot
    private static byte aimPower;                          // Power level of pending aim shot
    private static int aimAngle;                           // Computed angle of pending aim shot
    public static Vector effects = new Vector();           // Active effects
    private static int targetX;                            // Spawn X for the target phase bullet
    private static int targetY;                            // Spawn Y for the target phase bullet
    private static int dropX;                              // X position for delayed salvo drop
    /**
     * Also used as the drop origin for the salvo, so the bullets start above the top edge.
     */
    private static int dropY;                              // Y position for delayed salvo drop (always -30)
    private static int burstX;                             // X origin of burst spread effect
    private static int burstY;                             // Y origin of burst spread effect
    private static int burstDestX;                         // Extra X passed to burst bullets
    private static int burstDestY;                         // Extra Y passed to burst bullets
    private static int burstDir;                           // Burst direction (1 when the angle points right, else -1)
    private static int auxX;                               // Aux cluster bullet spawn X
    private static int auxY;                               // Aux cluster bullet spawn Y
    private static int homeX;                              // Home / anchor X position
    private static int homeY;                              // Home / anchor Y position
    
    public static boolean ended = false;


    /**
     * Initializes a ShotManager instance.
     */
    public ShotManager() {
        shooting = false;
        bulletsInFlight = 0;
        pendingShots = 0;
    }

    /**
     * Begins a shooting sequence with an initial configuration.
     *
     * @param owner Player owner index
     * @param shooterWeaponType Weapon type id
     * @param shooterPosX Shooter X position
     * @param shooterPosY Shooter Y position
     * @param shotAngle Bullet launch angle
     * @param shotPower Bullet power level
     * @param shotCount Number of shots to fire
     */
    public final void start(byte owner, byte shooterWeaponType,
                            int shooterPosX, int shooterPosY,
                            int shotAngle, byte shotPower, byte shotCount) {

        this.weaponType = shooterWeaponType;
        this.posX = shooterPosX;
        this.posY = shooterPosY;

        homeX = shooterPosX;
        homeY = shooterPosY;

        this.angle = shotAngle;
        this.power = shotPower;
        this.owner = owner;

        shooting = true;
        // Each volley that update() starts uses up one pending shot. New volleys are only started
        // while this is above zero and ended is false.
        this.pendingShots = shotCount;
        ended = false;
    }

    /**
     * Fires a bullet of the specified type.
     *
     * @param bulletType bullet type constant
     */
    private void fire(byte bulletType) {
        switch (bulletType) {
            case 0:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 1:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 2:
                elements.addElement(new Bullet(bulletType, posX, posY, angle + 5, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle - 5, power, owner));
                break;
            case 3:
                // The bullet starts 10 px below the moving charge, not at the shooter, with fixed
                // angle 0 and power 5. The shooter position is passed as the extra pair.
                elements.addElement(new Bullet(bulletType, chargeX, chargeY + 10, 0, (byte) 5, owner, posX, posY));
                break;
            case 4:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 5:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 6:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 7:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 8:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 9:
                elements.addElement(new Bullet(bulletType, posX, posY, angle - 6, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle - 2, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle + 2, power, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, angle + 6, power, owner));

                break;
            case 10:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 11:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 12:

                // Six fixed angle/power pairs that ignore the aimed angle and power. Used by
                // fireSpread, which first moves posX/posY 500 px above the target.
                elements.addElement(new Bullet(bulletType, posX, posY, 248, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, -50, (byte) 1, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, 200, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, -20, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, 0, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, posX, posY, 180, (byte) 3, owner));

                break;
            case 13:
            case 17:
            case 19:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));




                break;
            case 14:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));

                break;
            case 15:
                elements.addElement(new Bullet(bulletType, flashX, flashY, owner, flashX, flashY));
                break;
            case 16:
                elements.addElement(new Bullet((byte) 16, posX, posY, angle, power, owner));

                break;
            case 18:
                // The spread is mirrored when the shooter's angle points left. For example,
                // aimAngle 30 with dir -1 gives 165, 150 and 135.
                int dir = (angle > -45 && angle < 90) ? 1 : -1;
                int angle1 = (dir > 0) ? (aimAngle - 15) : (180 - (aimAngle - 15));
                int angle2 = (dir > 0) ? aimAngle : (180 - aimAngle);
                int angle3 = (dir > 0) ? (aimAngle + 15) : (180 - (aimAngle + 15));
                ResourceLoader.log("angle1=" + angle1 + " angle2=" + angle2 + " angle3=" + angle3);

                elements.addElement(new Bullet(bulletType, aimX, aimY, angle1, aimPower, owner));
                elements.addElement(new Bullet(bulletType, aimX, aimY, angle2, aimPower, owner));
                elements.addElement(new Bullet(bulletType, aimX, aimY, angle3, aimPower, owner));

                break;
            case 20:
                elements.addElement(new Bullet(bulletType, targetX, targetY, -90, (byte) 0, owner));

                break;
            case 21:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 22:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 23:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 24:
                // Seven bullets 30 px apart, from dropX-90 to dropX+90, all falling straight down
                // (-90) with a power pattern that is mirrored around the centre.
                elements.addElement(new Bullet(bulletType, dropX, dropY, -90, (byte) 3, owner));
                elements.addElement(new Bullet(bulletType, dropX - 30, dropY, -90, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, dropX + 30, dropY, -90, (byte) 1, owner));
                elements.addElement(new Bullet(bulletType, dropX - 60, dropY, -90, (byte) 0, owner));
                elements.addElement(new Bullet(bulletType, dropX + 60, dropY, -90, (byte) 1, owner));
                elements.addElement(new Bullet(bulletType, dropX - 90, dropY, -90, (byte) 2, owner));
                elements.addElement(new Bullet(bulletType, dropX + 90, dropY, -90, (byte) 3, owner));
                break;
            case 25:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 26:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
            case 27:
                // With burstDir 1 the bullets take 180, 270, 120 and 230; otherwise 0, 90, -60 and
                // 50.
                int baseAngle = (burstDir > 0) ? 180 : 0;
                int angleR1 = baseAngle;
                int angleR2 = (burstDir > 0) ? 270 : 90;
                int angleR3 = (burstDir > 0) ? 120 : -60;
                int angleR4 = (burstDir > 0) ? 230 : 50;

                elements.addElement(new Bullet(bulletType, burstX, burstY, angleR1, (byte) 0, owner, burstDestX, burstDestY));
                elements.addElement(new Bullet(bulletType, burstX, burstY, angleR2, (byte) 0, owner, burstDestX, burstDestY));
                elements.addElement(new Bullet(bulletType, burstX, burstY, angleR3, (byte) 0, owner, burstDestX, burstDestY));
                elements.addElement(new Bullet(bulletType, burstX, burstY, angleR4, (byte) 0, owner, burstDestX, burstDestY));
                break;
            case 28:
                // Half power, e.g. power 7 gives 3.
                elements.addElement(new Bullet(bulletType, posX, posY, angle, (byte) (power >> 1), owner));
                break;
            case 29:
                // Thirteen bullets in pairs that mirror around 90 degrees (25/155 ... 75/105),
                // plus one at 95. Power rises from 3 at the outer pair to 8 near vertical.
                elements.addElement(new Bullet(bulletType, auxX, auxY, 25, (byte) 3, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 155, (byte) 3, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 35, (byte) 4, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 145, (byte) 4, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 45, (byte) 5, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 135, (byte) 5, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 55, (byte) 6, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 125, (byte) 6, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 65, (byte) 6, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 115, (byte) 6, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 75, (byte) 7, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 105, (byte) 7, owner));
                elements.addElement(new Bullet(bulletType, auxX, auxY, 95, (byte) 8, owner));
                break;
            case 30:
                elements.addElement(new Bullet(bulletType, posX, posY, angle, power, owner));
                break;
        }


    }

    /**
     * Updates all bullets and internal shot management logic.
     */
    public final void update() {
        // Update bullet list
        for (int i = 0; i < elements.size(); i++) {
            ((Bullet) elements.elementAt(i)).update();
        }

        // Handle rapid fire bursts
        if (!idle) {
            // Burst timing: cooldown counts down once per frame and fires when it reaches 0. Total
            // shots equal bulletsInFlight, because the first was already fired when the volley
            // started. For example, weapon 11 fires once, then four more every 3 frames.
            cooldown--;
            if ((cooldown == 0) && (burstLeft > 0)) {
                fire(weaponType);

                cooldown = cooldownReset;

                burstLeft--;

                // Stops at 1 rather than 0, because the opening shot already used one of the
                // burstLeft count.
                if (burstLeft <= 1) {
                    idle = true;
                }
            }
        } else if ((elements.size() == 0) && (bulletsInFlight <= 0) && (pendingShots > 0) && (!ended)) {

            // idle is set here, but the weapon switch below may clear it again to start a burst.
            idle = true;
            boomCount = 0;
            for (int i = 0; i < MAX_SLOTS; i++) {
                slotX[i] = -1;
                slotY[i] = -1;
                slotLastX[i] = -1;
                slotLastY[i] = -1;
            }

            ResourceLoader.log("_X=" + posX + " _Y=" + posY);
            fire(weaponType);

            // Index of the bullet the camera follows
            int followIndex = 0;
            // bulletsInFlight is the number of removals expected before the volley counts as
            // finished, so it can exceed the bullets fired by this call. Burst shots and later
            // phase shots add to it, e.g. weapon 4 counts the opening bullet plus the charge
            // bullet.
            switch (weaponType) {
                case 0:
                    bulletsInFlight = 1;
                    break;
                case 1:
                    cooldownReset = 5;
                    idle = false;

                    bulletsInFlight = 2;
                    break;
                case 2:
                    bulletsInFlight = 3;
                    // Index 1 is the middle bullet of the three-bullet spread.
                    followIndex = 1;
                    break;
                case 4:
                    chargeActive = false;
                    chargeSent = false;
                    // Only a starting value. chargeAt sets the real position, and the charge does
                    // not move until chargeAt sets chargeActive.
                    chargeX = 400;
                    chargeY = chargeSpeed;

                    bulletsInFlight = 2;
                    break;
                case 5:
                    bulletsInFlight = 1;
                    break;
                case 6:
                    bulletsInFlight = 3;
                    followIndex = 1;
                    break;
                case 7:
                    bulletsInFlight = 1;
                    break;
                case 8:
                    bulletsInFlight = 1;
                    break;
                case 9:
                    bulletsInFlight = 4;
                    break;
                case 10:
                    cooldownReset = 5;
                    idle = false;
                    bulletsInFlight = 3;
                    break;
                case 11:
                    cooldownReset = 3;
                    idle = false;
                    bulletsInFlight = 5;
                    break;
                case 13:
                    bulletsInFlight = 1;
                    break;
                case 14:
                    bulletsInFlight = 2;
                    break;
                case 16:
                    bulletsInFlight = 7;
                    break;
                case 17:
                    bulletsInFlight = 1;
                    break;
                case 19:
                    bulletsInFlight = 1;
                    break;
                case 21:
                    bulletsInFlight = 1;
                    break;
                case 22:
                    bulletsInFlight = 1;
                    break;
                case 23:
                    bulletsInFlight = 8;
                    break;
                case 25:
                    bulletsInFlight = 1;
                    break;
                case 26:
                    bulletsInFlight = 5;
                    break;
                case 28:
                    bulletsInFlight = 14;
                    break;
                case 30:
                    bulletsInFlight = 1;
                    break;
            }

            // Assumes fire() added at least one bullet, so followIndex must stay within the
            // bullets just fired.
            GameCore.camera.follow((Bullet) elements.elementAt(followIndex));
            // Burst weapons fire their remaining shots from the code above, one every
            // cooldownReset frames.
            burstLeft = bulletsInFlight;
            cooldown = cooldownReset;
            pendingShots--;
        }

        // Update charge
        if (chargeActive) {
            chargeX += chargeSpeed;

            // The charge bullet fires once, the first frame the charge reaches 165 px left of the
            // shooter. If posX equals the x given to chargeAt (start x-400, 20 px per frame), that
            // is the 12th frame.
            if ((!chargeSent) && (chargeX >= posX - 165)) {
                fire((byte) 3);
                GameCore.camera.follow((Bullet) elements.elementAt(0));

                chargeSent = true;
            }


            if (chargeX >= MapManager.width) {
                chargeActive = false;
            }
        }

        // Update flash beam
        if (flashActive) {
            flashTimer++;

            // Frame 10 moves the camera to the beam column, frame 20 fires the beam bullet.
            // render() draws the beam only on frames 6 to 19.
            if (flashTimer == 10) {
                GameCore.camera.moveTo(flashX, 100);
            }
            if (flashTimer == 20) {
                flashTimer = 0;
                flashActive = false;
                fire((byte) 15);
                GameCore.camera.followLaser((Bullet) elements.elementAt(0));
            }
        }

        // Update effects
        if (effects.size() != 0) {
            hasEffects = true;


            for (int i = 0; i < effects.size(); i++) {
                ((Effect) effects.elementAt(i)).update();
            }
        } else {
            hasEffects = false;
        }

        // Pending delayed effects
        if (aimPending) {
            aimPending = false;
            fire((byte) 18);

            // Follows the oldest bullet in the list. fire() appends, so this is the new shot only
            // when nothing else is still in flight.
            GameCore.camera.follow((Bullet) elements.elementAt(0));
        }

        if (targetPending) {
            targetPending = false;
            fire((byte) 20);


            // Coordinates at or below -500 on either axis leave the camera where it is.
            if ((targetX > -500) && (targetY > -500)) {
                // The last element is the bullet fire(20) just appended.
                GameCore.camera.follow((Bullet) elements.elementAt(elements.size() - 1));
            }
        }

        if (delayPending) {
            delayTimer++;
            // The salvo drops 20 frames after scheduleDelayed.
            if (delayTimer == 20) {
                delayTimer = 0;

                delayPending = false;
                fire((byte) 24);

                GameCore.camera.followDrop((Bullet) elements.elementAt(0));
            }
        }

        if (burstPending) {
            burstPending = false;

            fire((byte) 27);


            GameCore.camera.follow((Bullet) elements.elementAt(0));
        }

        if (auxPending) {
            auxPending = false;

            fire((byte) 29);


            GameCore.camera.followCluster((Bullet) elements.elementAt(0));
        }
    }

    /**
     * Renders all bullets and effects.
     */
    public final void render(Graphics graphics) {
        // Draw bullets
        for (int i = 0; i < elements.size(); i++) {
            ((Bullet) elements.elementAt(i)).draw(graphics);
        }

       

        // Draw charge
        if (chargeActive) {
            // Anchor 3 centres the image on the point. Adding frame % 3 shakes it by 0-2 px
            // vertically.
            graphics.drawImage(backImage, chargeX, chargeY + MainScreen.frame % 3, 3);
        }



        // Draw laser line
        if (flashActive && flashTimer > 5 && flashTimer < 20) {
            graphics.setColor(0xffeaed);
            // A 4 px wide column centred on flashX, from y = -100 down to flashY.
            graphics.fillRect(flashX - 2, -100, 4, flashY + 100);
        }

        // Draw effects
        if (hasEffects) {
            for (int i = 0; i < effects.size(); i++) {
                ((Effect) effects.elementAt(i)).draw(graphics);
            }
        }
    }

    /**
     * Called when a bullet is removed from flight.
     *
     * @param bullet the bullet element
     * @param exploded whether the impact data is recorded
     * @param eventX bullet impact X position
     * @param eventY bullet impact Y position
     * @param lastX X the bullet came from
     * @param lastY Y the bullet came from
     * @param shooter slot of the player who fired
     */
    public final void onBulletRemoved(Bullet bullet, boolean exploded, int eventX, int eventY,
                                      int lastX, int lastY, byte shooter) {
        // Remove bullet
        elements.removeElement(bullet);

        if (elements.size() > 0) {
            Bullet first = (Bullet) elements.elementAt(0);

            // Camera hand-off to the oldest remaining bullet. Type 19 bullets are never followed
            // here, and type 29 uses the cluster camera mode.
            if (first.type != 19) {
                if (first.type == 29) {
                    GameCore.camera.followCluster(first);
                } else {
                    GameCore.camera.follow(first);
                }
            }
        }
        // Record explosion slot
        if ((!Bullet.isSpecialType(bullet.type)) || (weaponType == 14)) {
            // Post-increment: the first recorded removal of a volley goes to slot 0.
            int idx = boomCount++;
            if (exploded) {
                slotX[idx] = eventX;
                slotY[idx] = eventY;
                slotLastX[idx] = lastX;
                slotLastY[idx] = lastY;
            } else {
                slotX[idx] = -1;
                slotY[idx] = -1;
                slotLastX[idx] = -1;
                slotLastY[idx] = -1;
            }
        }

        // A special bullet that explodes moves the shooter to the impact point, so later phase
        // shots start there. One that leaves without exploding forces the count to 1, so the
        // decrement below ends the volley.
        if (Bullet.isSpecialType(bullet.type)) {
            if (exploded) {
                posX = eventX;
                posY = eventY;
            } else {
                bulletsInFlight = 1;
            }
        }

        // Weapon 19 always returns the shooter to the position saved by start().
        if (weaponType == 19) {
            posX = homeX;
            posY = homeY;
        }

        bulletsInFlight--;
        ResourceLoader.log("NBULL= " + bulletsInFlight);

        if (bulletsInFlight == 0) {
            // Only the local player's bullets mark the sequence ended. That blocks further volleys
            // in update() until start() runs again.
            if (shooter == GameCore.localIndex) {
                ended = true;
            }

            if (pendingShots == 0) {
                shooting = false;
                bulletsInFlight = 0;
                pendingShots = 0;

                if ((GameCore.itemEnabled) && (elements.size() == 0)) {
                    ServerSession.getInstance().useItem((byte) 0);
                }

                // Effect turns are counted down before the waiting thread is released, so it sees
                // the updated counts.
                tickEffects();
                ResourceLoader.log("END SHOOT");
                // Wakes the thread waiting on Controller.lock for the shot sequence to finish;
                // notify must be called while holding that lock.
                synchronized (Controller.lock) {
                    Controller.lock.notify();
                }
            }
        }

        ResourceLoader.log("REMOVE " + elements.size() + " nShoot= " + bulletsInFlight + " nBoom= " + boomCount);
    }

    /**
     * Clears all visual effects.
     */
    public static void clearEffects() {
        effects.removeAllElements();
    }

    /**
     * Counts down the remaining turns of all active effects.
     */
    private static void tickEffects() {
        // hasEffects reflects the list as of the last update(), not the current list.
        if (hasEffects) {
            for (int i = 0; i < effects.size(); i++) {
                Effect effect = (Effect) effects.elementAt(i);
                effect.turnsLeft--;
            }
        }
    }

    /**
     * Starts the charge animation.
     */
    public static void chargeAt(int x, int y) {
        chargeActive = true;
        // The charge starts 400 px left of and 320 px above the target, with the camera placed 180
        // px left of it.
        chargeX = x - 400;
        chargeY = y - 320;


        GameCore.camera.moveTo(x - 180, y - 320);


        // Turns off automatic following so the charge stays in view until the charge bullet is
        // fired.
        GameCore.followEnabled = false;
    }

    /**
     * Starts the flash/ laser beam effect.
     */
    public static void flashAt(int x, int y) {
        flashActive = true;
        flashX = x;
        flashY = y;
        GameCore.camera.moveTo(x, y);
    }

    /**
     * Adds an effect to the effect list.
     */
    public static void addEffect(int x, int y) {
        // Each effect starts with 3 turns, and tickEffects removes one at the end of each shot
        // sequence.
        effects.addElement(new Effect(x, y, 3));
    }

    /**
     * Schedules an aim phase shot.
     */
    public final void aim(int targetX, int targetY, int power, int angle) {
        aimPending = true;
        aimX = targetX;
        aimY = targetY;
        aimPower = (byte) power;

        // The angle from the target to the current shooter position. The launch angle is taken
        // relative to it.
        int baseAngle = ResourceLoader.atan2(posX - targetX, posY - targetY);

        // Overwrites the value set above, so the aim shot always uses half the given power, e.g. 9
        // gives 4.
        aimPower = (byte) (power / 2);
        aimAngle = 180 - (angle + baseAngle);
    }

    /**
     * Schedules a target phase shot.
     */
    public static void targetAt(int targetX, int targetY) {
        targetPending = true;
        ShotManager.targetX = targetX;
        ShotManager.targetY = targetY;
    }

    /**
     * Fires a fan-shaped spread shot from 500 pixels above the given position.
     */
    public final void fireSpread(int targetX, int targetY) {
        this.posX = targetX;
        // 500 px above the target, which is where fire(12) spawns its bullets.
        this.posY = targetY - 500;

        fire((byte) 12);
    }

    /**
     * Schedules a burst shot with an angular spread.
     */
    public final void scheduleBurst(int originX, int originY, int destX, int destY) {
        burstPending = true;
        burstX = originX;
        burstY = originY;
        burstDestX = destX;
        burstDestY = destY;

        // Direction comes from the current instance angle. Only the open interval (-90, 90) counts
        // as right.
        if ((angle < 90) && (angle > -90)) {
            burstDir = 1;
        } else {
            burstDir = -1;
        }
    }

    /**
     * Schedules a delayed salvo drop from above.
     */
    public static void scheduleDelayed(int targetX, int targetY) {
        delayPending = true;
        dropX = targetX;
        // targetY is ignored; the salvo always starts at a fixed height above the top edge.
        dropY = -30;
    }

    /**
     * Schedules an auxiliary cluster shot at the given position.
     */
    public static void scheduleAux(int targetX, int targetY) {
        auxPending = true;
        auxX = targetX;
        auxY = targetY;
    }
}
