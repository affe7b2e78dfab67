/*
 * Reads a bet amount from the input dialog's text box. It rejects negative amounts and amounts
 * above the local player's coins, then sends the bet to the server.
 */
package selnoVo;

final class PlaceBetAction implements Task {

    private BattleScreen screen;

    public final void run() {
        try {
            // Non-numeric text makes parseInt throw; the catch below swallows it and nothing
            // happens.
            int amount = Integer.parseInt(MainScreen.inputDialog.textBox.getText());
            if (amount < 0) {
                return;
            }
            MainScreen.refresh();
            // For example, with 100 coins a bet of 150 shows the coin-limit message and is not
            // sent, while 100 is allowed.
            if (amount > ((UserRecord) TerrainMidlet.player).coins) {
                MainScreen.showMessage(new StringBuffer().append("Bạn chỉ có ").append(((UserRecord) TerrainMidlet.player).coins).append(" xu. Bạn chỉ có thể đặt tối đa được bao nhiêu đây.").toString());
                return;
            }
            // Once the bet is sent, every player on the screen is marked not ready locally.
            ServerSession.getInstance().setBet(amount);
            for (int i = 0; i < screen.players.size(); i++) {
                ((UserRecord) screen.players.elementAt(i)).ready = false;
            }
        } catch (Exception e) {
        }
    }

     PlaceBetAction(BattleScreen screen) {
        this.screen = screen;
    }
}
