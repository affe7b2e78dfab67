/*
 * Runs the static sync on the stored server session when invoked.
 */
package selnoVo;

final class SessionSyncAction implements Task {

    private ServerSession session;

    public final void run() {
        ServerSession.sync(session);
    }

     SessionSyncAction(ServerSession session) {
        this.session = session;
    }
}
