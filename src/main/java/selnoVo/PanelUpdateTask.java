/*
 * Holds a PanelScene and calls its update method each time the task runs.
 */
package selnoVo;

final class PanelUpdateTask implements Task {
    private PanelScene owner;

    PanelUpdateTask(PanelScene owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.update();
    }
}
