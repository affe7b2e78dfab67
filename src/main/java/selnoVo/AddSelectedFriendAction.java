/*
 * Sends a friend request for the panel's currently selected entry.
 */
package selnoVo;

final class AddSelectedFriendAction implements Task {

    private PlayerListPanel panel;

    public final void run() {
        // An index that is negative or past the end of the list does nothing, and the local
        // player's own entry is skipped.
        if (panel.index >= 0 && panel.index < panel.list.size()) {
            MessageItem entry = (MessageItem) panel.list.elementAt(panel.index);
            if (entry.id != TerrainMidlet.player.id) {
                ServerSession.getInstance().addFriend(entry.id);
                MainScreen.showWaiting("Đang thêm...");
            }
        }
    }

     AddSelectedFriendAction(PlayerListPanel panel) {
        this.panel = panel;
    }
}
