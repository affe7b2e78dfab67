/*
 * Task whose only effect is calling MainScreen.refresh.
 */
package selnoVo;

final class FriendIdleAction implements Task {
    FriendIdleAction(ServerSession session) {
    }

    public final void run() {
        MainScreen.refresh();
    }
}
