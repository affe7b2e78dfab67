/*
 * A task whose run does nothing, for places that need a Task.
 */
package selnoVo;

final class NoopAction implements Task {

    public final void run() {
    }

     NoopAction(GameCore game) {
    }
}
