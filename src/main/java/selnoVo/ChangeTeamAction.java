/*
 * Runs the team change on the stored battle screen when the task runs.
 */
package selnoVo;

final class ChangeTeamAction implements Task {

    private BattleScreen screen;

    public final void run() {
        BattleScreen.changeTeam(screen);
    }

     ChangeTeamAction(BattleScreen screen) {
        this.screen = screen;
    }
}
