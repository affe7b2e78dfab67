/*
 * When run, shows the main menu held in MainScreen.mainMenu.
 */
package selnoVo;

final class ResetTask implements Task {
    ResetTask(PanelScene scene) {
    }

    public final void run() {
        MainScreen.mainMenu.show();
    }
}
