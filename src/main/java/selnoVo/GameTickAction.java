/*
 * Task that advances the given game screen by one tick.
 */
package selnoVo;

final class GameTickAction implements Task {
    private GameScreen game;

    GameTickAction(GameScreen screen) {
        game = screen;
    }

    public final void run() {
        game.tick();
    }
}
