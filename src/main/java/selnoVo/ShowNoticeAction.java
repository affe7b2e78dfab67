package selnoVo;

final class ShowNoticeAction implements Task {

    public final void run() {
        MainScreen.closePopup();
    }

     ShowNoticeAction(PlayerListPanel panel) {
    }
}
