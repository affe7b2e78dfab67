/*
 * Shows a hint message pointing the user to the friends section to compose messages.
 */
package selnoVo;

final class ShowFriendHintAction implements Task {

    public final void run() {
        MainScreen.showMessage("Để soạn tin mới, xin vào mục Bạn Bè rồi chọn nhắn tin");
    }

     ShowFriendHintAction(PlayerListPanel panel) {
    }
}
