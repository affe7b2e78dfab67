/*
 * Task that checks the text in the shared input dialog. If it is long enough, it shows a waiting
 * message and asks the server to search for that friend.
 */
package selnoVo;

final class FriendSearchAction implements Task {
    FriendSearchAction(ServerSession session) {
    }

    public final void run() {
        // Text under 4 characters, including empty text, shows a message and stops; 3 characters
        // is rejected and 4 is accepted.
        if (MainScreen.inputDialog.textBox.getText().length() < 4) {
            MainScreen.showMessage("B\u1ea1n ph\u1ea3i nh\u1eadp \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1");
            return;
        }
        MainScreen.showWaiting("\u0110ang t\u00ecm ng\u01b0\u1eddi b\u1ea1n n\u00e0y...");
        ServerSession.getInstance().searchFriend(MainScreen.inputDialog.textBox.getText());
    }
}
