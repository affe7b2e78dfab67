/*
 * Clears the shared dialog first and then runs the wrapped task, so a dialog opened by that task
 * stays open.
 */
package selnoVo;

final class ClearDialogThenAction implements Task {

    private final Task next;

    public final void run() {
        MainScreen.dialog = null;
        next.run();
    }

     ClearDialogThenAction(Task next) {
        this.next = next;
    }
}
