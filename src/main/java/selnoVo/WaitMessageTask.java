package selnoVo;

final class WaitMessageTask implements Task {
    private final MessageItem item;

    WaitMessageTask(GameScene scene, MessageItem item) {
        this.item = item;
    }

    public final void run() {
        Service.getInstance().sendRequest(this.item.id);
        GameState.showWaiting("Xin ch\u1edd" + this.item.name);
    }
}
