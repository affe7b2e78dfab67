/*
 * Leaves the battle for the local player, found at the screen's myIndex in its players list.
 */
package selnoVo;

final class StartBattleAction implements Task {

    private BattleScreen screen;

    public final void run() {
        UserRecord p = (UserRecord) screen.players.elementAt(screen.myIndex);
        // A ready player who is not the host cannot leave and gets a message instead. The host may
        // leave even while ready.
        if (p.ready && p.id != screen.hostId) {
            MainScreen.showMessage("Bạn không thể rời trận chiến khi đang sẵn sàng");
            return;
        }
        BattleScreen.leaveBattle();
    }

     StartBattleAction(BattleScreen screen) {
        this.screen = screen;
    }
}
