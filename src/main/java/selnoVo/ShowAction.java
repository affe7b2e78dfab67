package selnoVo;

final class ShowAction implements Task {

    public final void run() {
        MainScreen.refresh();
    }

     ShowAction(MenuScreen2 menu) {
    }
}
