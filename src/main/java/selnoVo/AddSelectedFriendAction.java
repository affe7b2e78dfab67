package selnoVo;

final class AddSelectedFriendAction implements Task {

    private PlayerListPanel panel;

    public final void run() {
        if (panel.index >= 0 && panel.index < panel.list.size()) {
            BuildListAction entry = (BuildListAction) panel.list.elementAt(panel.index);
            if (entry.id != ((SetModeFour) TerrainMidlet.player).id) {
                ServerSession.getInstance().addFriend(entry.id);
                MainScreen.showLoading("Đang thêm...");
            }
        }
    }

     AddSelectedFriendAction(PlayerListPanel panel) {
        this.panel = panel;
    }
}
