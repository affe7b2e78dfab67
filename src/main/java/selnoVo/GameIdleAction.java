/*
 * Task whose only effect is calling MainScreen.refresh.
 */
package selnoVo;

final class GameIdleAction implements Task {
    GameIdleAction(GameScreen screen) {
    }

    public final void run() {
        MainScreen.refresh();
    }
}
