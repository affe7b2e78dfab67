/*
 * Task that calls update on the menu given at construction.
 */
package selnoVo;

final class MenuUpdateAction implements Task {

    private MainMenu menu;

    public final void run() {
        menu.update();
    }

     MenuUpdateAction(MainMenu menu) {
        this.menu = menu;
    }
}
