/*
 * Holds a PanelScene and, when run, hands it to the static PanelScene.start.
 */
package selnoVo;

final class PanelStartTask implements Task {
    private PanelScene owner;

    PanelStartTask(PanelScene owner) {
        this.owner = owner;
    }

    public final void run() {
        PanelScene.start(this.owner);
    }
}
