/*
 * Shows player information for the stored battle screen through BattleScreen's static method.
 */
package selnoVo;

final class ShowPlayerInfoAction implements Task {

    private BattleScreen screen;

    public final void run() {
        BattleScreen.showPlayerInfo(this.screen);
    }

     ShowPlayerInfoAction(BattleScreen screen) {
        this.screen = screen;
    }
}
