/*
 * Dismisses the current dialog by nulling the shared MainScreen dialog field.
 */
package selnoVo;

final class CloseDialogAction implements Task {

    public final void run() {
        MainScreen.dialog = null;
    }
}
