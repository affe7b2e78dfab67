/*
 * Task that resumes the given GameScreen through the static resume call, then clears the static
 * waiting flag.
 */
package selnoVo;

final class GameResumeAction implements Task {
    private GameScreen game;

    GameResumeAction(GameScreen screen) {
        game = screen;
    }

    public final void run() {
        GameScreen.resume(game);
        // The flag is cleared only after resume has returned.
        GameScreen.waiting = false;
    }
}
