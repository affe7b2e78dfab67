/*
 * Task that refreshes the battle screen for the stored entry's scene when run.
 */
package selnoVo;

final class RefreshOwner
implements Task {

	private Entry controller;
	
	RefreshOwner(Entry owner){
		controller = owner;
	}	
	public final void run(){
		BattleScreen.refresh(controller.scene);
	}	
}
