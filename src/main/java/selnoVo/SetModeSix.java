/*
 * Task that sets the server session's mode to 6 when run.
 */
package selnoVo;

final class SetModeSix
implements Task {
	
	SetModeSix(BattleScreen gs){
	}	
	public final void run(){
		ServerSession.getInstance().setMode(6);
	}
}
