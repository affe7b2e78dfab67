/*
 * Task that selects the menu's default entry on its owner when it runs.
 */
package selnoVo;

final class RefreshListAction implements Task {
    private MainMenu owner;

    RefreshListAction(MainMenu screen) {
        owner = screen;
    }

    public final void run() {
        MainMenu.select(owner, MainMenu.defaultIndex);
    }
}
