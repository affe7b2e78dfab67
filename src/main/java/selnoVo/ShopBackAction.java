/*
 * Task that calls the shop's back method.
 */
package selnoVo;

final class ShopBackAction implements Task {
    private ShopScreen shop;

    ShopBackAction(ShopScreen s) {
        shop = s;
    }

    public final void run() {
        shop.back();
    }
}
