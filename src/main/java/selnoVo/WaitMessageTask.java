/*
 * Sends a server request for the stored message item's id through the shared ServerSession
 * instance, then shows a waiting message naming the item.
 */
package selnoVo;

final class WaitMessageTask implements Task {
    private final MessageItem item;

    WaitMessageTask(GameScene scene, MessageItem item) {
        this.item = item;
    }

    public final void run() {
        ServerSession.getInstance().sendRequest(this.item.id);
        MainScreen.showWaiting("Xin ch\u1edd" + this.item.name);
    }
}
