package selnoVo;

final class ConfirmSelection
implements Task{
	
	ConfirmSelection(BattleScreen gs){
	}
	public final void run(){
		if(MainScreen.serverLink.target.getText().equals(""))
			return;
		ServerSession.getInstance().send(
				MainScreen.serverLink.target.getText());
		
		MainScreen.showNotice("Đã đặt xong");
	}
	
}
