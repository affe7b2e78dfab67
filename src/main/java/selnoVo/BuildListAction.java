/*
 * Builds the session's menu and shows it.
 */
package selnoVo;

import java.util.Vector;

final class BuildListAction implements Task {

    private ServerSession session;

    public final void run() {
        ServerSession session = this.session;
        Vector menuItems = new Vector();
        // In mode 2 the list command is always shown. The entry command is added only when the
        // selection is a valid index into the entries. Any other mode shows the default and extra
        // commands instead.
        if (session.mode == 2) {
            menuItems.addElement(session.listCommand);
            if (session.selected >= 0 && session.selected < session.entries.size()) {
                menuItems.addElement(session.entryCommand);
            }
        } else {
            menuItems.addElement(session.defaultCommand);
            menuItems.addElement(session.extraCommand);
        }
        MainScreen.menu.show(menuItems, (byte) 0);
    }

     BuildListAction(ServerSession session) {
        this.session = session;
    }
}
