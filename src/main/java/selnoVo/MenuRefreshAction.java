/*
 * Task that calls refresh on the menu given at construction.
 */
package selnoVo;

final class MenuRefreshAction implements Task {

    private MainMenu menu;

    public final void run() {
        menu.refresh();
    }

     MenuRefreshAction(MainMenu menu) {
        this.menu = menu;
    }
}
