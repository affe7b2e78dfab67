package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * The battle view: follows the flying bullet, or moves to a point, and shakes after a blast
 */
public final class Camera {
    public int x;                                                   // Left of the view in map pixels
    public int y;                                                   // Top of the view in map pixels
    public int shotKind;                                            // Blast to shake for: 1 normal, 2 big
    private Bullet target;
    private int offsetY;
    private int destX;
    private int destY;
    private int shake;

    public final void follow(Bullet bullet) {
        target = bullet;
        offsetY = 0;
        GameCore.followEnabled = true;
    }

    public final void followCluster(Bullet bullet) {
        follow(bullet);
        offsetY = -30;
    }

    public final void followLaser(Bullet bullet) {
        follow(bullet);
        offsetY = 40;
    }

    public final void followDrop(Bullet bullet) {
        follow(bullet);
        offsetY = 60;
    }

    /**
     * Centres the view on a map point
     */
    public final void moveTo(int px, int py) {
        target = null;
        destX = px - MenuScreen.screenWidth / 2;
        destY = py - MenuScreen.screenHeight / 2;
    }

    public final void update() {
        if (target != null && GameCore.followEnabled) {
            destX = target.posX - MenuScreen.screenWidth / 2;
            destY = target.posY + offsetY - MenuScreen.screenHeight / 2;
        }
        destX = Math.max(-40, Math.min(destX, MapManager.width - MenuScreen.screenWidth + 40));
        destY = Math.max(-160, Math.min(destY, MapManager.height - MenuScreen.screenHeight + 40));
        x += (destX - x) / 3;
        y += (destY - y) / 3;
        if (shotKind != 0) {
            shake = shotKind * 4;
            shotKind = 0;
        }
        if (shake > 0) {
            shake--;
        }
    }

    /**
     * Moves the graphics origin so that map pixels can be drawn
     */
    public final void apply(Graphics g) {
        g.translate(-x + (shake % 2 == 0 ? shake : -shake), -y);
    }
}
