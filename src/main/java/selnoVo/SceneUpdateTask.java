/*
 * Holds a GameScene and, when run, passes it to the static GameScene.updateScene.
 */
package selnoVo;

final class SceneUpdateTask implements Task {
    private GameScene owner;

    SceneUpdateTask(GameScene owner) {
        this.owner = owner;
    }

    public final void run() {
        GameScene.updateScene(this.owner);
    }
}
