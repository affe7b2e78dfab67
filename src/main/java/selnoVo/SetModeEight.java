/*
 * Task that sets the server session's mode to 8 when run.
 */
package selnoVo;

final class SetModeEight
implements Task {
	
	SetModeEight(BattleScreen gs){
	}
	public final void run(){
		ServerSession.getInstance().setMode(8);
	}	
	
}
