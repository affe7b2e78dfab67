/*
 * Opens the battle screen's item view when the task is run.
 */
package selnoVo;

final class OpenItemsAction implements Task {

    private BattleScreen screen;

    public final void run() {
        BattleScreen.openItems();
    }

     OpenItemsAction(BattleScreen screen) {
        this.screen = screen;
    }
}
