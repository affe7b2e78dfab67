/*
 * Task that requests the session's list by its id, then shows a waiting message. A mode of 0 uses
 * fetchList and any other mode uses fetchListDetail.
 */
package selnoVo;

final class ListRefreshAction implements Task {
    private ServerSession lobby;

    ListRefreshAction(ServerSession session) {
        lobby = session;
    }

    public final void run() {
        if (lobby.mode == 0) {
            ServerSession.getInstance().fetchList(lobby.listId);
            MainScreen.showWaiting("L\u1ea5y danh s\u00e1ch..");
            return;
        }
        // Every nonzero mode takes this detail request, not just 1.
        ServerSession.getInstance().fetchListDetail(lobby.listId);
        MainScreen.showWaiting("L\u1ea5y danh s\u00e1ch..");
    }
}
