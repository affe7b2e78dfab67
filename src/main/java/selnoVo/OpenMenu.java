/*
 * Task that opens the main menu through MainScreen when run.
 */
package selnoVo;

final class OpenMenu
implements Task {
	
	OpenMenu(BattleScreen gs){	
	}	
	public final void run(){
		MainScreen.showMenu();
	}	
}
