/*
 * Opens the battle screen's chat view when the task is run.
 */
package selnoVo;

final class OpenChatAction implements Task {

    private BattleScreen screen;

    public final void run() {
        BattleScreen.openChat();
    }

     OpenChatAction(BattleScreen screen) {
        this.screen = screen;
    }
}
