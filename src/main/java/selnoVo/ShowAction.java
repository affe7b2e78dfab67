/*
 * Task that refreshes the main screen; the menu argument is unused.
 */
package selnoVo;

final class ShowAction implements Task {

    public final void run() {
        MainScreen.refresh();
    }

     ShowAction(MainMenu menu) {
    }
}
