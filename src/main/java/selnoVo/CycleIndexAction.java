/*
 * Moves the battle screen's shared selected index back by one and wraps at the start. With three
 * options, index 0 becomes 2.
 */
package selnoVo;

final class CycleIndexAction implements Task {

    private BattleScreen screen;

    public final void run() {
        // Any positive index is simply decremented, so the wrap applies only at zero or below.
        if (BattleScreen.selectedIndex > 0) {
            BattleScreen.selectedIndex--;
            return;
        }
        // wrap around to the last option
        BattleScreen.selectedIndex = (byte) (BattleScreen.getOptionCount(screen) - 1);
    }

     CycleIndexAction(BattleScreen screen) {
        this.screen = screen;
    }
}
