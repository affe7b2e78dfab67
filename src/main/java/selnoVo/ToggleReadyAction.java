/*
 * Toggles the ready state on the stored battle screen when the task runs.
 */
package selnoVo;

final class ToggleReadyAction implements Task {

    private BattleScreen screen;

    public final void run() {
        BattleScreen.toggleReady(screen);
    }

     ToggleReadyAction(BattleScreen screen) {
        this.screen = screen;
    }
}
