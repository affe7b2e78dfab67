/*
 * Task that closes the battle screen's chooser when it runs.
 */
package selnoVo;

final class BattleDrawAction implements Task {
    private BattleScreen state;

    BattleDrawAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        state.closeChooser();
    }
}
