/*
 * Calls refresh on the stored battle screen when run.
 */
package selnoVo;

final class ScreenRefreshAction implements Task {

    private BattleScreen screen;

    public final void run() {
        screen.refresh();
    }

     ScreenRefreshAction(BattleScreen screen) {
        this.screen = screen;
    }
}
