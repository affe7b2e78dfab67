/*
 * Task that puts a BattleScreen into phase 1, turns off its left control, turns on the right one
 * and selects the right control's target, then refreshes the main screen.
 */
package selnoVo;

final class BattleRestartAction implements Task {
    private BattleScreen state;

    BattleRestartAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        state.phase = 1;
        (state.left).enabled = false;
        (state.right).enabled = true;
        state.selected = (state.right).target;
        // The refresh comes last, after all state fields are set.
        MainScreen.refresh();
    }
}
