/*
 * Task whose run method has no effect.
 */
package selnoVo;

final class EmptyAction implements Task {
    EmptyAction(ItemStore store) {
    }

    public final void run() {
    }
}
