package selnoVo;

/**
 * A menu entry that opens a screen
 */
public final class MenuHolder {
    public final MenuScreen controller;

    public MenuHolder(MenuScreen screen) {
        controller = screen;
    }
}
