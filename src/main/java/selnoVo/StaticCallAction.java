/*
 * Asks the shared server session to connect when run.
 */
package selnoVo;

final class StaticCallAction implements Task {

    public final void run() {
        ServerSession.getInstance().connect();
    }

     StaticCallAction(GameCore game) {
    }
}
