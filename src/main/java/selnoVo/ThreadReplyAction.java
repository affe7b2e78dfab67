/*
 * Task that sends the input dialog's text as a reply to the selected MessageItem in the panel's
 * list, marks that item sent, and shows a message.
 */
package selnoVo;

final class ThreadReplyAction implements Task {
    private PlayerListPanel list;

    ThreadReplyAction(PlayerListPanel panel) {
        list = panel;
    }

    public final void run() {
        MessageItem targ = (MessageItem)list.list.elementAt(list.index);
        String body;
        // Empty text returns before anything is sent or marked.
        if ((body = MainScreen.inputDialog.textBox.getText()).length() == 0) {
            return;
        }
        ServerSession.getInstance().sendMessage(targ.session, body);
        // The sent flag is set only after the send call returns.
        targ.sent = true;
        MainScreen.showMessage("\u0110\u00e3 g\u1eedi tin nh\u1eafn");
        // The timer is set to 100 after the message is shown.
        MainScreen.messageTimer = 100;
    }
}
