/*
 * Task that sends the input dialog's text to the server session and then shows a confirmation
 * message.
 */
package selnoVo;

final class ConfirmSelection
implements Task{
	
	ConfirmSelection(BattleScreen gs){
	}
	public final void run(){
		// Empty text returns early, so nothing is sent and no message appears.
		if(MainScreen.inputDialog.textBox.getText().equals(""))
			return;
		ServerSession.getInstance().send(
				MainScreen.inputDialog.textBox.getText());
		
		MainScreen.showMessage("Đã đặt xong");
	}
	
}
