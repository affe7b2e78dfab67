package selnoVo;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that lie in the folder of the given path
 */
public final class ImageLoader {
    private final String folder;

    public ImageLoader(String path) {
        folder = path.substring(0, path.lastIndexOf('/') + 1);
    }

    public final Image getImage(String name) {
        return ResourceLoader.loadImage(folder + name);
    }
}
