/*
 * Task that switches the display to the main menu when run.
 */
package selnoVo;

final class ReturnToMenu
implements Task {
	
	ReturnToMenu(BattleScreen gs){}
	public final void run(){
		MainScreen.showMenu();
	}	
}
