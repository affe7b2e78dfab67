/*
 * Task that resets the game core first, then shows the main menu.
 */
package selnoVo;

final class ResetAndReturn
implements Task {
	
	private Popup popup;
	
	ResetAndReturn(Popup popup){
		this.popup = popup;
	}	
	public final void run(){
		GameCore.reset();
		MainScreen.showMenu();
	}	
}
