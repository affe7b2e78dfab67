/*
 * Kicks the stored player through the server session, unless that player is already marked ready.
 */
package selnoVo;

final class KickPlayerAction implements Task {

    private final UserRecord target;

    public final void run() {
        // A ready player is not kicked; a message is shown and nothing changes.
        if (target.ready) {
            MainScreen.showMessage("Không thể kick vì người này đã sẵn sàng");
            return;
        }
        ServerSession.getInstance().kick(target.id);
        // After the kick request, the local slot is blanked: id -1, empty name, status 0.
        target.id = -1;
        target.name = "";
        target.setStatus(0);
    }

     KickPlayerAction(BattleScreen screen, UserRecord player) {
        this.target = player;
    }
}
