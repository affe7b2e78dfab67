/*
 * Refreshes the main screen when run; nothing else happens.
 */
package selnoVo;

final class ShowMessageAction implements Task {

    public final void run() {
        MainScreen.refresh();
    }

     ShowMessageAction(BattleScreen screen) {
    }
}
