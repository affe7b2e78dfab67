/*
 * Task that refreshes the screen and then resets the context's battle state to phase 1, handing
 * input to a cleared right control.
 */
package selnoVo;

final class ResetAllAction implements Task {
    private BattleContext ctx;

    ResetAllAction(BattleContext context) {
        ctx = context;
    }

    public final void run() {
        MainScreen.refresh();
        ctx.state.phase = 1;
        // Clears the right control's text before it is enabled and its target selected.
        ctx.state.right.setText("");
        (ctx.state.left).enabled = false;
        (ctx.state.right).enabled = true;
        ctx.state.selected = (ctx.state.right).target;
    }
}
