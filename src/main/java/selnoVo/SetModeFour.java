/*
 * Task that sets the server session's mode to 4 when run.
 */
package selnoVo;

final class SetModeFour
implements Task {
	
	SetModeFour(BattleScreen gs){
	}

	public final void run(){
		ServerSession.getInstance().setMode(4);
	}	
}
