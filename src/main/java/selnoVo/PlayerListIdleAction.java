/*
 * Task that only refreshes the main screen; the panel argument is ignored.
 */
package selnoVo;

final class PlayerListIdleAction implements Task {
    PlayerListIdleAction(PlayerListPanel panel) {
    }

    public final void run() {
        MainScreen.refresh();
    }
}
