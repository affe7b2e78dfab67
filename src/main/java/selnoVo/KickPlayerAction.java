package selnoVo;

final class KickPlayerAction implements Task {

    private final SetModeFour target;

    public final void run() {
        if (target.ready) {
            MainScreen.showMessage("Không thể kick vì người này đã sẵn sàng");
            return;
        }
        ServerSession.getInstance().kick(target.id);
        target.id = -1;
        target.name = "";
        target.setStatus(0);
    }

     KickPlayerAction(BattleScreen screen, SetModeFour player) {
        this.target = player;
    }
}
