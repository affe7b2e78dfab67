/*
 * Task whose only effect is calling MainScreen.refresh.
 */
package selnoVo;

final class ChatIdleAction implements Task {
    ChatIdleAction(ServerSession session) {
    }

    public final void run() {
        MainScreen.refresh();
    }
}
