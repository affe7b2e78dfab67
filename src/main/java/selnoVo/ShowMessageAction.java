package selnoVo;

final class ShowMessageAction implements Task {

    public final void run() {
        MainScreen.closePopup();
    }

     ShowMessageAction(BattleScreen screen) {
    }
}
