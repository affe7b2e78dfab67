package selnoVo;

final class AddFriendAction implements Task {

    private final SetModeFour target;

    public final void run() {
        ServerSession.getInstance().addFriend(target.id);
        MainScreen.showLoading(new StringBuffer().append("Đang thêm ").append(target.name).toString());
    }

     AddFriendAction(BattleScreen screen, SetModeFour player) {
        this.target = player;
    }
}
