/*
 * Sets the shared GameCore mode to 2 when run.
 */
package selnoVo;

final class SetModeAction implements Task {

    public final void run() {
        GameCore.mode = 2;
    }

     SetModeAction(MessageHandler handler) {
    }
}
