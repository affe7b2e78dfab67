package selnoVo;

/**
 * An action bound to a softkey, a menu entry or a popup command
 */
public interface Task {
    void run();
}
