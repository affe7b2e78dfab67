package selnoVo;

final class ResetAllAction implements Task {
    private BattleContext ctx;

    ResetAllAction(BattleContext context) {
        ctx = context;
    }

    public final void run() {
        MainScreen.refresh();
        ctx.state.phase = 1;
        ctx.state.right.setText("");
        ((NoopAction) ctx.state.left).enabled = false;
        ((NoopAction) ctx.state.right).enabled = true;
        ctx.state.selected = ((NoopAction) ctx.state.right).target;
    }
}
