/*
 * Holds a GameScene and calls its refresh method each time the task runs.
 */
package selnoVo;

final class SceneRefreshTask implements Task {
    private GameScene owner;

    SceneRefreshTask(GameScene owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.refresh();
    }
}
