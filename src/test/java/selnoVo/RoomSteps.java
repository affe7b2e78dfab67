/*
 * Room steps as the client sees them: joining by place in the rooms list, the host's settings, the
 * slots and the refusals. Slots are read from the roster's player list. They are polled through
 * waitSlot, because room updates arrive from the server on their own schedule.
 * readyTeamItemsAndLeave joins another player's room; the other steps work on the room the client
 * is already in.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The room: its settings, its players, and the refusals */
public final class RoomSteps {

    /**
     * Slot i of the roster, in seat order. elementAt throws if i is past the end of the list.
     */
    static UserRecord slot(int i) {
        return (UserRecord) MainScreen.roster.players.elementAt(i);
    }

    /**
     * Polls until slot i holds the given id with exactly the given ready flag, so passing false
     * also waits for a ready mark to clear. An id of -1 waits for the slot to empty, as
     * playerInfoFriendAndKick does after its kick.
     */
    static void waitSlot(final int i, final int id, final boolean ready) throws InterruptedException {
        Client.waitFor("slot " + i + " to hold " + id + (ready ? " ready" : ""), new Client.Check() {
            public boolean ok() {
                return slot(i).id == id && slot(i).ready == ready;
            }
        });
    }

    /** Joins the room at a place of the first rooms page, from the main menu or from a room */
    static void join(int index) throws Exception {
        // Inside a room, the rooms list is reached by leaving it; anywhere else, through the main
        // menu entry.
        if (MainScreen.activeScreen == MainScreen.roster) {
            Client.option("Rời phòng");
        } else {
            Client.menu("Phòng chơi");
        }
        LobbySteps.waitPage(0);
        // Each press of DOWN from the top of page 0 moves one room down, so index must lie within
        // that first page. For example, join(2) picks the third room.
        for (int i = 0; i < index; i++) {
            Client.press(Client.DOWN);
        }
        Client.press(Client.FIRE);
        Client.waitScreen(MainScreen.roster);
    }

    static void chooseMapAndSettings() throws Exception {
        Client.option("Chọn bản đồ");
        // Phase 1 is the map picker, in which the right soft key shows no caption.
        assertEquals(1, MainScreen.roster.phase);
        assertEquals("", MainScreen.roster.right.caption);
        // Starting from the first map, LEFT wraps to the last one and RIGHT wraps back. With n map
        // names, index 0 goes to n - 1 and then returns to 0.
        Client.press(Client.LEFT);
        assertEquals(MapManager.mapNames.length - 1, BattleScreen.selectedIndex);
        Client.press(Client.RIGHT);
        assertTrue(MainScreen.roster.right.enabled);
        Client.press(Client.FIRE);
        assertEquals(0, MainScreen.roster.phase);
        // Each popup that a setting raises is dismissed with SOFT_LEFT before the next option is
        // chosen.
        Client.option("Phòng 6 người");
        Client.option("Chế độ đặc biệt");
        Client.option("Mật khẩu");
        Client.enter("abc");
        Client.waitPopup("Đã đặt mật khẩu");
        Client.press(Client.SOFT_LEFT);
        Client.option("Tên phòng");
        Client.enter("Vui");
        Client.waitPopup("Đã đặt xong");
        Client.press(Client.SOFT_LEFT);
        Client.option("Đặt cược");
        Client.enter("100");
        // Bet, name and lock come back in the server's room update, so they are polled together
        // rather than asserted straight after enter.
        Client.waitFor("the room's new state", new Client.Check() {
            public boolean ok() {
                return MainScreen.roster.bet == 100 && MainScreen.roster.name.equals("Vui") && MainScreen.roster.locked;
            }
        });
        assertEquals(2, GameCore.mode);
        Client.option("Chat");
        Client.enter("chao");
    }

    static void betOverCoinsIsRefused() throws Exception {
        Client.option("Đặt cược");
        Client.enter("5000");
        // The popup is read without waiting, so the refusal must already be showing when enter
        // returns. Only its start is fixed, and it holds the 1000 coins the player began with.
        assertTrue(Client.popup().startsWith("Bạn chỉ có 1000 xu"));
        Client.press(Client.SOFT_LEFT);
    }

    static void readyPlayerCannotBeKicked(int peer) throws Exception {
        // The peer must show as ready before the kick is tried; otherwise the kick would succeed
        // and slot 1 would empty.
        waitSlot(1, peer, true);
        Client.press(Client.RIGHT);
        Client.option("Mời ra");
        Client.waitPopup("Không thể kick vì người này đã sẵn sàng");
        Client.press(Client.SOFT_LEFT);
        assertEquals(peer, slot(1).id);
    }

    static void playerInfoFriendAndKick(int peer, String name) throws Exception {
        waitSlot(1, peer, false);
        Client.option("Thông tin");
        Client.waitPopup(name + " - cấp 1");
        Client.press(Client.SOFT_LEFT);
        Client.option("Kết bạn");
        Client.waitPopup("Đã thêm " + name);
        Client.press(Client.SOFT_LEFT);
        Client.option("Mời ra");
        // An id of -1 marks an empty slot, so this waits for the kick to take effect.
        waitSlot(1, -1, false);
    }

    /** Another player's room: ready, team, the items, and leaving refused while ready */
    static void readyTeamItemsAndLeave(int host) throws Exception {
        join(2);
        assertEquals(host, MainScreen.roster.hostId);
        // FIRE marks ready in a room this client does not host. With GameServer, the joiner takes
        // slot 1, the first free seat after the host's slot 0.
        Client.press(Client.FIRE);
        waitSlot(1, TerrainMidlet.player.id, true);
        Client.option("Rời phòng");
        Client.waitPopup("Bạn không thể rời trận chiến khi đang sẵn sàng");
        Client.press(Client.SOFT_LEFT);
        // A second FIRE clears the ready mark again.
        Client.press(Client.FIRE);
        waitSlot(1, TerrainMidlet.player.id, false);
        // With GameServer, a team change takes the first empty slot of the other parity, counting
        // from slot 0. Slot 0 holds the host, so the player moves from slot 1 to slot 2.
        Client.option("Đổi đội");
        waitSlot(2, TerrainMidlet.player.id, false);
        Client.option("Vật phẩm");
        Client.waitScreen(MainScreen.itemStore);
        // Leaves the item store without buying and returns to the room.
        Client.press(Client.SOFT_RIGHT);
        Client.option("Trở về");
        Client.waitScreen(MainScreen.roster);
    }

    static void kickedBackToMenu() throws Exception {
        // This popup appears on the kicked client; closing it leads to the main menu.
        Client.waitPopup("Bạn đã bị mời ra khỏi phòng");
        Client.press(Client.SOFT_LEFT);
        Client.waitScreen(MainScreen.mainMenu);
    }
}
