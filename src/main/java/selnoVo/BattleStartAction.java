/*
 * Task that refreshes the main screen, then puts the BattleScreen into phase 1, turns off the left
 * control, turns on the right one and selects the right control's target.
 */
package selnoVo;

final class BattleStartAction implements Task {
    private BattleScreen state;

    BattleStartAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        // Unlike the restart task, the refresh happens here before the state changes.
        MainScreen.refresh();
        state.phase = 1;
        (state.left).enabled = false;
        (state.right).enabled = true;
        state.selected = (state.right).target;
    }
}
