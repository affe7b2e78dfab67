/*
 * Sends the input dialog's text to the server session as the password, then shows a confirmation
 * message.
 */
package selnoVo;

final class SetPasswordAction implements Task {

    public final void run() {
        ServerSession.getInstance().setPassword(MainScreen.inputDialog.textBox.getText());
        MainScreen.showMessage("Đã đặt mật khẩu. Không ai vào được nếu không biết mật khẩu.");
    }

     SetPasswordAction(BattleScreen screen) {
    }
}
