/*
 * Calls reset on the stored battle screen when run.
 */
package selnoVo;

final class ScreenResetAction implements Task {

    private BattleScreen screen;

    public final void run() {
        screen.reset();
    }

     ScreenResetAction(BattleScreen screen) {
        this.screen = screen;
    }
}
