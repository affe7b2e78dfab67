/*
 * Clears the panel's content when run; the list itself is left alone.
 */
package selnoVo;

final class PanelClearAction implements Task {

    private PlayerListPanel panel;

    public final void run() {
        panel.content.clear();
    }

     PanelClearAction(PlayerListPanel panel) {
        this.panel = panel;
    }
}
