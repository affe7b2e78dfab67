/*
 * Task that starts the given game screen through GameScreen.start when run.
 */
package selnoVo;

final class GameStartAction implements Task {
    private GameScreen game;

    GameStartAction(GameScreen screen) {
        game = screen;
    }

    public final void run() {
        GameScreen.start(game);
    }
}
