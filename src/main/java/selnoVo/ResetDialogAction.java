/*
 * Resets the shared MainScreen dialog to null when run.
 */
package selnoVo;

final class ResetDialogAction implements Task {

    public final void run() {
        MainScreen.dialog = null;
    }
}
