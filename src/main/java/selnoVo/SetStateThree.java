/*
 * Task that sets the shared static GameCore state to 3 when run.
 */
package selnoVo;

final class SetStateThree
implements Task {
	
	SetStateThree(GameCore core){}	
	public final void run(){
		GameCore.state = 3;
	}
}
