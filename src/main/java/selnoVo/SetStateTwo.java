/*
 * Task that sets the shared static GameCore state to 2 when run.
 */
package selnoVo;

final class SetStateTwo
implements Task {
	
	SetStateTwo(Menu menu){	
	}
	public final void run(){
		GameCore.state = 2;
	}	
}
