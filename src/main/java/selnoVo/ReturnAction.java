/*
 * Task that switches the given menu to MainMenu.rootMenu, passing byte 0.
 */
package selnoVo;

final class ReturnAction implements Task {

    private MainMenu menu;

    public final void run() {
        menu.switchTo((byte) 0, MainMenu.rootMenu);
    }

     ReturnAction(MainMenu menu) {
        this.menu = menu;
    }
}
