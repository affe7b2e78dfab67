/*
 * Task that opens the controller held by the given MenuHolder.
 */
package selnoVo;

final class MenuShowAction implements Task {
    private MenuHolder menu;

    MenuShowAction(MenuHolder holder) {
        menu = holder;
    }

    public final void run() {
        menu.controller.open();
    }
}
