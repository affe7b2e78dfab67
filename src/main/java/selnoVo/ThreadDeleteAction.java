/*
 * Task that asks the server to delete the thread for the selected UserRecord in the session list,
 * then shows a waiting message.
 */
package selnoVo;

final class ThreadDeleteAction implements Task {
    private ServerSession lobby;

    ThreadDeleteAction(ServerSession session) {
        lobby = session;
    }

    public final void run() {
        // The cast requires the selected element to be a UserRecord.
        int id = ((UserRecord)lobby.items.elementAt(lobby.selected)).id;
        ServerSession.getInstance().deleteThread(id);
        MainScreen.showWaiting("\u0110ang x\u00f3a...");
    }
}
