/*
 * Task that requests the page after the session's current page and shows a waiting message while
 * the list loads.
 */
package selnoVo;

final class RequestPageList
implements Task {
	
	private ServerSession session;
	
	RequestPageList(ServerSession ns){
		session = ns;
	}	
	public final void run(){
		// Mode 0 uses fetchPage and any other mode uses fetchOtherPage; for example, page 2
		// requests page 3.
		if(session.mode == 0){
			ServerSession.getInstance().fetchPage(session.page + 1);
			MainScreen.showWaiting("Lấy danh sách..");
		}else{
			ServerSession.getInstance().fetchOtherPage(session.page + 1);
			MainScreen.showWaiting("Lấy danh sách..");
		}
	}
}
