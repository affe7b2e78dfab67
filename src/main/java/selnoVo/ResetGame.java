/*
 * Task that clears the game state to 0, marks it not started and resets the main menu.
 */
package selnoVo;

final class ResetGame
implements Task {
	
	ResetGame(GameCore core){}
	public final void run(){
		GameCore.state = 0;
		GameCore.started = false;
		MainScreen.mainMenu.reset();
	}	
}
