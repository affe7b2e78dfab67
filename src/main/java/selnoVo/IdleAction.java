/*
 * Task that only refreshes the main screen; the screen argument is ignored.
 */
package selnoVo;

final class IdleAction implements Task {
    IdleAction(BattleScreen screen) {
    }

    public final void run() {
        MainScreen.refresh();
    }
}
