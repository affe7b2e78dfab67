/*
 * Task that calls the shop's load method.
 */
package selnoVo;

final class ShopEnterAction implements Task {
    private ShopScreen shop;

    ShopEnterAction(ShopScreen s) {
        shop = s;
    }

    public final void run() {
        shop.load();
    }
}
