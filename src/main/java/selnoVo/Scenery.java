package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The backdrop of a map: sky, far and near layers, and the water or lava under the ground
 */
public final class Scenery {
    public static int groundY;                                      // Top of the near layer; water lies 48 below
    public static int horizonY;                                     // Top of the far layer
    public static int offsetX;                                      // Horizontal shift of the layers
    public static int dangerY;                                      // Lava line of the maps that burn
    public static Image top = ResourceLoader.loadImage("/bg/top.png");
    public static Image bottom = ResourceLoader.loadImage("/bg/bottom.png");
    private static final int[] SKY = {0x64cffd, 0x5a3030, 0xd8ecff, 0x9ad0f0, 0x88d0a0, 0x70c8f8, 0x8090a0, 0xc8e8ff};
    private static int sky = SKY[0];
    private int wave;

    public Scenery(byte kind) {
        sky = SKY[kind];
        dangerY = groundY + 40;
    }

    /**
     * Paints sky and layers behind the map; the graphics is in map pixels
     */
    public static void paintBackdrop(Graphics g) {
        g.setColor(sky);
        g.fillRect(GameCore.camera.x - 10, GameCore.camera.y - 10, MenuScreen.screenWidth + 20, MenuScreen.screenHeight + 20);
        for (int x = -offsetX; x < MapManager.width + 64; x += top.getWidth()) {
            g.drawImage(top, x, horizonY, Graphics.TOP | Graphics.LEFT);
        }
        for (int x = -offsetX / 2; x < MapManager.width + 64; x += bottom.getWidth()) {
            g.drawImage(bottom, x, groundY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void update() {
        wave = (wave + 1) % 16;
    }

    /**
     * Paints the water (hit mode 0) or the lava (hit mode 1) in front of the map
     */
    public final void paint(int hitMode, Graphics g) {
        if (!MapManager.hasBackdrop) {
            return;
        }
        int top = hitMode == 0 ? groundY + 48 : dangerY;
        g.setColor(hitMode == 0 ? 0x2060d0 : 0xd04010);
        g.fillRect(-100, top + (wave < 8 ? 0 : 2), MapManager.width + 200, MapManager.height + 300 - top);
    }
}
