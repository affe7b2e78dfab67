/*
 * Task that resumes the stored entry's scene when run.
 */
package selnoVo;

final class ResumeOwner
implements Task {

	private Entry controller;
	
	ResumeOwner(Entry owner){
		controller = owner;
	}
	public final void run(){
		controller.scene.resume();
	}	
}
