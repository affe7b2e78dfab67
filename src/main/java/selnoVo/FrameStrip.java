package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, left to right then top to bottom
 */
public final class FrameStrip {
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private final int columns;
    public final int frameCount;

    public FrameStrip(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = Math.max(1, image.getWidth() / frameWidth);
        frameCount = columns * Math.max(1, image.getHeight() / frameHeight);
    }

    /**
     * Draws a frame; transform is a Sprite transform (2 mirrors it), anchor a Graphics anchor
     */
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        frame = (frame % frameCount + frameCount) % frameCount;
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight,
                frameWidth, frameHeight, transform, x, y, anchor);
    }
}
