/*
 * Task that sends the text from the shared input dialog as a message to the user record selected
 * in the session's item list.
 */
package selnoVo;

final class ChatSender implements Task {
    private ServerSession lobby;

    ChatSender(ServerSession session) {
        lobby = session;
    }

    public final void run() {
        // The cast requires the element at the selected index to be a UserRecord.
        UserRecord targ = (UserRecord)lobby.items.elementAt(lobby.selected);
        String body;
        // Empty text returns here, so nothing is sent and no message is shown.
        if ((body = MainScreen.inputDialog.textBox.getText()).length() == 0) {
            return;
        }
        ServerSession.getInstance().sendMessage(targ.id, body);
        MainScreen.showMessage("\u0110\u00e3 g\u1eedi tin nh\u1eafn");
    }
}
