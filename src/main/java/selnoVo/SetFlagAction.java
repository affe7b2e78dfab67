/*
 * Sets the game's flag to true, but only while the game rules report that they are active.
 */
package selnoVo;

final class SetFlagAction implements Task {

    private GameCore game;

    public final void run() {
        if (GameRules.isActive()) {
            GameCore.setFlag(game, true);
        }
    }

     SetFlagAction(GameCore game) {
        this.game = game;
    }
}
