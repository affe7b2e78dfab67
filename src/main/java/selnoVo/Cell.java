package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of the map: an image whose opaque pixels are ground; blasts carve craters in it
 */
public final class Cell {
    public static final Image webKind = ResourceLoader.loadImage("/map/web.png");   // Web left by the web bullet
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private final int[] pixels;
    private Image image;
    private boolean changed;

    public Cell(int x, int y, Image source) {
        this.x = x;
        this.y = y;
        width = source.getWidth();
        height = source.getHeight();
        pixels = new int[width * height];
        source.getRGB(pixels, 0, width, 0, 0, width, height);
        image = source;
    }

    /**
     * Returns the ARGB pixel at the cell's own coordinates, 0 outside
     */
    public final int pixelAt(int px, int py) {
        if (px < 0 || py < 0 || px >= width || py >= height) {
            return 0;
        }
        return pixels[py * width + px];
    }

    /**
     * Width of the crater a bullet type carves
     */
    public static int width(byte type) {
        switch (type) {
            case 3:
            case 16:
            case 22:
            case 26:
            case 28:
                return 56;
            case 13:
            case 15:
            case 25:
            case 30:
                return 20;
            case 0:
            case 7:
            case 12:
            case 29:
                return 26;
        }
        return 36;
    }

    public static int height(byte type) {
        return width(type) * 3 / 4;
    }

    /**
     * Carves the crater of a bullet type centred on a map point
     */
    public final void hit(int hx, int hy, byte type) {
        int rx = width(type) / 2;
        int ry = height(type) / 2;
        int cx = hx - x;
        int cy = hy - y;
        for (int py = Math.max(0, cy - ry); py <= Math.min(height - 1, cy + ry); py++) {
            for (int px = Math.max(0, cx - rx); px <= Math.min(width - 1, cx + rx); px++) {
                if ((px - cx) * (px - cx) * ry * ry + (py - cy) * (py - cy) * rx * rx <= rx * rx * ry * ry) {
                    pixels[py * width + px] = 0;
                    changed = true;
                }
            }
        }
    }

    public final void update() {
        if (changed) {
            changed = false;
            image = Image.createRGBImage(pixels, width, height, true);
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
