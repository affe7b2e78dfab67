/*
 * Switches the server session to mode 2 when run.
 */
package selnoVo;

final class SessionModeAction implements Task {

    public final void run() {
        ServerSession.getInstance().changeMode(2);
    }

     SessionModeAction(BattleScreen screen) {
    }
}
