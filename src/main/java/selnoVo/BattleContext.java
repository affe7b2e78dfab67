package selnoVo;

/**
 * The room that the map chooser works on
 */
public final class BattleContext {
    public final BattleScreen state;

    public BattleContext(BattleScreen state) {
        this.state = state;
    }
}
