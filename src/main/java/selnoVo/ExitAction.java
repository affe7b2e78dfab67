/*
 * Task that ends the running MIDlet; its constructor ignores the menu.
 */
package selnoVo;

final class ExitAction implements Task {

    public final void run() {
        TerrainMidlet.instance.notifyDestroyed();
    }

     ExitAction(MainMenu menu) {
    }
}
