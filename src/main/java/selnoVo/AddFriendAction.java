/*
 * Sends a friend request for the stored player's id through the server session, then shows a
 * waiting message containing that player's name.
 */
package selnoVo;

final class AddFriendAction implements Task {

    private final UserRecord target;

    public final void run() {
        ServerSession.getInstance().addFriend(target.id);
        MainScreen.showWaiting(new StringBuffer().append("Đang thêm ").append(target.name).toString());
    }

     AddFriendAction(BattleScreen screen, UserRecord player) {
        this.target = player;
    }
}
