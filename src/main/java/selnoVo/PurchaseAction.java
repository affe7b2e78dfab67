/*
 * Task that buys the shop's selected entry when the player's coins cover its price, and otherwise
 * shows a message.
 */
package selnoVo;

final class PurchaseAction implements Task {
    PurchaseAction(ShopScreen shop) {
    }

    public final void run() {
        if (TerrainMidlet.player.coins >= ShopScreen.prices[ShopScreen.selected]) {
            // The price check uses the absolute index, but the server gets it minus offset;
            // selected 7 with offset 5 sends 2.
            ServerSession.getInstance().buy((byte)(ShopScreen.selected - ShopScreen.offset));
            MainScreen.showWaiting("\u0110ang giao d\u1ecbch...");
        } else {
            MainScreen.showMessage("B\u1ea1n ch\u01b0a \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 mua, vui l\u00f2ng quay l\u1ea1i sau.");
        }
    }
}
