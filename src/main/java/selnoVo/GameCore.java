package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The battle world: map, shots, effects, players, camera, wind, turn and the in-battle handler
 */
public final class GameCore {
    public static Image frameCornerImage = ResourceLoader.loadImage("/frame.png");      // Corners of the popup frames
    public static Image chargeImage = ResourceLoader.loadImage("/item/charge.png");     // Charge drawn while it moves
    public static MapManager terrain = new MapManager();
    public static ShotManager shots = new ShotManager();
    public static Particles effects = new Particles();
    public static Vector players = new Vector();                   // The PlayerStates of the battle
    public static Camera camera = new Camera();
    public static TurnTimer turnTimer = new TurnTimer();
    public static final Controller controller = new Controller();
    public static GameScreen rules;                                 // Screen told of each turn
    public static int wind;                                         // Sideways push on bullets, -50..50
    public static int tick;
    public static int state;                                        // 0 playing, 2 battle menu open, 3 over
    public static int mode;                                         // Room mode of the battle
    public static boolean started;
    public static boolean specialShot;
    public static boolean followEnabled = true;                     // Camera follows the bullet
    public static boolean itemEnabled;                              // Double shot chosen for this turn
    public static byte localIndex;
    public static String pausedReason = "";
    final Task decrement = new DecrementAction(this);               // Applies a queued turn result
    final Task skip = new SetFlagAction(this);                      // Ends the local turn
    final Task idle = new NoopAction(this);
    final Task connect = new StaticCallAction(this);
    final Task over = new SetStateThree(this);
    private final Task resetTask = new ResetGame(this);
    int pendingCount;                                               // Turn results waiting for the shot to end
    boolean flag;                                                   // The local player asked to end the turn

    public static void setFlag(GameCore game, boolean value) {
        game.flag = value;
    }

    /**
     * Clears the battle and hands back to the menus
     */
    public static void reset() {
        shots = new ShotManager();
        ShotManager.shooting = false;
        ShotManager.clearEffects();
        effects.clear();
        Explosion.clear();
        players.removeAllElements();
        for (int i = 0; i < GameRules.players.length; i++) {
            GameRules.players[i] = null;
        }
        itemEnabled = false;
        MainScreen.game.pendingCount = 0;
        MainScreen.game.flag = false;
        MainScreen.game.resetTask.run();
    }
}
