/*
 * Closes any open dialog by setting the shared dialog reference to null.
 */
package selnoVo;

final class ClearDialogAction implements Task {

    public final void run() {
        MainScreen.dialog = null;
    }
}
