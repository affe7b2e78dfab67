package selnoVo;

final class BattleStartAction implements Task {
    private BattleScreen state;

    BattleStartAction(BattleScreen screen) {
        state = screen;
    }

    public final void run() {
        MainScreen.refresh();
        state.phase = 1;
        ((NoopAction) state.left).enabled = false;
        ((NoopAction) state.right).enabled = true;
        state.selected = ((NoopAction) state.right).target;
    }
}
