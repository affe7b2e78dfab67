package selnoVo;

final class BattleRestartAction implements Task {
    private BattleScreen state;

    BattleRestartAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        state.phase = 1;
        ((NoopAction) state.left).enabled = false;
        ((NoopAction) state.right).enabled = true;
        state.selected = ((NoopAction) state.right).target;
        MainScreen.refresh();
    }
}
