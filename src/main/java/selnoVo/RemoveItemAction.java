/*
 * Removes the panel's selected entry if the index is valid, then recomputes the scroll offset.
 */
package selnoVo;

final class RemoveItemAction implements Task {

    private PlayerListPanel panel;

    public final void run() {
        if (panel.index >= 0 && panel.index < panel.list.size()) {
            panel.list.removeElementAt(panel.index);
        }
        // Each entry counts as 40 units. For example, 10 entries and height 300 give 400 - 200 =
        // 200; short lists give a negative offset.
        panel.scroll = panel.list.size() * 40 - (MainScreen.height - 100);
    }

     RemoveItemAction(PlayerListPanel panel) {
        this.panel = panel;
    }
}
