/*
 * Refreshes the main screen when run; nothing else happens.
 */
package selnoVo;

final class ShowNoticeAction implements Task {

    public final void run() {
        MainScreen.refresh();
    }

     ShowNoticeAction(PlayerListPanel panel) {
    }
}
