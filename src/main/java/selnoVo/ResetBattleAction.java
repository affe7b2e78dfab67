/*
 * Task that hands off to the BattleScreen's own reset method.
 */
package selnoVo;

final class ResetBattleAction implements Task {
    private BattleScreen state;

    ResetBattleAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        state.reset();
    }
}
