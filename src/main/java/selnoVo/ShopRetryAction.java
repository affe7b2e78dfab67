/*
 * Task that calls the shop's load method.
 */
package selnoVo;

final class ShopRetryAction implements Task {
    private ShopScreen shop;

    ShopRetryAction(ShopScreen s) {
        shop = s;
    }

    public final void run() {
        shop.load();
    }
}
