/*
 * Updates the game controller, then decrements the game's pending count by exactly one.
 */
package selnoVo;

final class DecrementAction implements Task {

    private GameCore game;

    public final void run() {
        GameCore.controller.update();
        game.pendingCount--;
    }

     DecrementAction(GameCore game) {
        this.game = game;
    }
}
