/*
 * Asks the stored battle screen to open map selection when run.
 */
package selnoVo;

final class ChooseMapAction implements Task {

    private BattleScreen screen;

    public final void run() {
        screen.chooseMap();
    }

     ChooseMapAction(BattleScreen screen) {
        this.screen = screen;
    }
}
