/*
 * Defers passing a stored entry's data to GameScene.updateList until the task runs.
 */
package selnoVo;

final class ListUpdateTask implements Task {
    private Entry entry;

    ListUpdateTask(Entry entry) {
        this.entry = entry;
    }

    public final void run() {
        GameScene.updateList(this.entry.data);
    }
}
