/*
 * Drives the game's lobby screens through its keys and menus, then checks what the server session
 * and the screens hold after each step. The steps follow each other: the rooms list ends on the
 * main menu, and the friend steps start on the friends screen that the refused search leaves open.
 * The message steps rely on the friend and the messages made earlier.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lobby: rooms list, friends, messages */
public final class LobbySteps {

    static MessageItem entry(int i) {
        return (MessageItem) ServerSession.getInstance().entries.elementAt(i);
    }

    /**
     * Both conditions are needed: the session's page number alone may already match while another
     * screen is still showing.
     */
    static void waitPage(final int page) throws InterruptedException {
        Client.waitFor("rooms page " + page, new Client.Check() {
            public boolean ok() {
                return MainScreen.activeScreen == MainScreen.rooms && ServerSession.getInstance().page == page;
            }
        });
    }

    static void roomsListAndJoin() throws Exception {
        Client.menu("Phòng chơi");
        waitPage(0);
        assertEquals("Phòng 1 (0/4)", entry(0).name);
        // The first entries of page 0 and page 1 are rooms 1 and 7, so the asserted names put six
        // rooms on a page.
        Client.option("Trang sau");
        waitPage(1);
        assertEquals("Phòng 7 (0/4)", entry(0).name);
        Client.option("Làm mới");
        waitPage(0);
        // Down then Fire joins the second entry, hence room id 2, with the local player in its
        // first slot.
        Client.press(Client.DOWN);
        Client.press(Client.FIRE);
        Client.waitScreen(MainScreen.roster);
        assertEquals(2, MainScreen.roster.roomId);
        assertEquals(TerrainMidlet.player.id, ((UserRecord) MainScreen.roster.players.elementAt(0)).id);
        Client.option("Rời phòng");
        waitPage(0);
        assertEquals("Phòng 2 (0/4)", entry(1).name);
        Client.press(Client.SOFT_RIGHT);
        Client.waitScreen(MainScreen.mainMenu);
    }

    static void searchNeedsFourLetters() throws Exception {
        Client.menu("Bạn bè");
        Client.waitScreen(MainScreen.friends);
        // The digit key 1 opens the search input. Three letters are refused with a popup, and the
        // session stays in mode 1, the friends list.
        Client.press('1');
        Client.enter("Pla");
        assertTrue(Client.popup().startsWith("Bạn phải nhập ít nhất 4 ký tự"));
        assertEquals(1, ServerSession.getInstance().mode);
        Client.press(Client.SOFT_LEFT);
    }

    static void findAndAddFriend(final String name) throws Exception {
        final ServerSession session = ServerSession.getInstance();
        Client.press('1');
        // Drops the first letter, so only part of the name is searched: a name of seven letters
        // gives six, enough for the search.
        Client.enter(name.substring(1));
        Client.waitFor("the search result", new Client.Check() {
            public boolean ok() {
                return session.mode == 2 && session.entries.size() == 1;
            }
        });
        assertEquals(name, entry(0).name);
        Client.option("Kết bạn");
        Client.waitPopup("Đã thêm " + name);
        Client.press(Client.SOFT_LEFT);
        Client.option("Danh sách bạn");
        Client.waitFor("the friends list", new Client.Check() {
            public boolean ok() {
                return session.mode == 1 && session.items.size() == 1;
            }
        });
        assertEquals(name, ((UserRecord) session.items.elementAt(0)).name);
    }

    static void chatToFriend(String text) throws Exception {
        Client.press(Client.FIRE);
        Client.enter(text);
        Client.waitPopup("Đã gửi tin nhắn");
        Client.press(Client.SOFT_LEFT);
    }

    static void readAndReply(String from, String text, String reply) throws Exception {
        Client.press(Client.SOFT_RIGHT);
        Client.waitScreen(MainScreen.mainMenu);
        Client.menu("Tin nhắn");
        Client.waitScreen(MainScreen.inbox);
        assertEquals(from + ": " + text, ((MessageItem) MainScreen.inbox.list.elementAt(0)).name);
        Client.press(Client.DOWN);
        // Deletes the second message after Down. The list keeps one message, and its cursor and
        // scroll return to 0.
        Client.option("Xóa tin này");
        assertEquals(1, MainScreen.inbox.list.size());
        assertEquals(0, MainScreen.inbox.index);
        assertEquals(0, MainScreen.inbox.scroll);
        Client.option("Trả lời");
        Client.enter(reply);
        Client.waitPopup("Đã gửi tin nhắn");
        assertTrue(((MessageItem) MainScreen.inbox.list.elementAt(0)).sent);
        Client.waitFor("the popup to close by itself", new Client.Check() {
            public boolean ok() {
                return MainScreen.dialog == null;
            }
        });
        Client.option("Xóa chữ");
        assertEquals("", MainScreen.inbox.content.getText());
    }

    static void deleteConversation() throws Exception {
        Client.press(Client.SOFT_RIGHT);
        Client.menu("Bạn bè");
        Client.waitScreen(MainScreen.friends);
        // Key 3 on the friends list deletes the conversation with the selected friend, and the
        // popup reports four deleted messages.
        Client.press('3');
        Client.waitPopup("Đã xóa 4 tin nhắn");
        Client.press(Client.SOFT_LEFT);
        Client.press(Client.SOFT_RIGHT);
        Client.menu("Tin nhắn");
        Client.waitPopup("Không có tin nhắn");
        assertEquals(0, MainScreen.inbox.list.size());
    }
}
