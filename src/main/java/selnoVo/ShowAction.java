package selnoVo;

final class ShowAction implements Task {

    public final void run() {
        MainScreen.closePopup();
    }

     ShowAction(MenuScreen2 menu) {
    }
}
