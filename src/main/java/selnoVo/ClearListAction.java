/*
 * Removes every entry from the panel's list when run.
 */
package selnoVo;

final class ClearListAction implements Task {

    private PlayerListPanel panel;

    public final void run() {
        panel.list.removeAllElements();
    }

     ClearListAction(PlayerListPanel panel) {
        this.panel = panel;
    }
}
