/*
 * Task that reloads the battle screen it was given at construction when run.
 */
package selnoVo;

final class ReloadScreen
implements Task {

	private BattleScreen screen;
	
	ReloadScreen(BattleScreen screen){
		this.screen = screen;
	}	
	public final void run(){
		screen.reload();
	}	
}
