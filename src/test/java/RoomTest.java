/*
 * Checks the room from both sides: the game acts through the room steps, and the peer reads the
 * room states the server sends it. The tests run in name order and share one room, so b and c rely
 * on the peer joining in a.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.util.function.Predicate;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The room: what the client changes reaches the other player, and the three refusals */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest extends OnlineTest {
    private static final String STEPS = "selnoVo.RoomSteps";

    /** Reads the peer's room states until one passes: [host, size, map, mode, bet, locked, id0, status0, ...] */
    private static int[] room(Predicate<int[]> check) throws Exception {
        // Skips every state that fails the check. Each read can wait up to the peer's
        // fifteen-second socket timeout.
        int[] room;
        do {
            room = peer.awaitRoom();
        } while (!check.test(room));
        return room;
    }

    @Test
    public void a_hostSettingsReachTheOtherPlayer() throws Throwable {
        game.call(STEPS, "join", 0);
        peer.send(21, 1);
        // Index 8 is slot 1's id, so this waits until the peer sits in the second slot.
        room(r -> r[8] == peer.id);
        game.call(STEPS, "chooseMapAndSettings");
        // Waits for the state whose bet is 100, then checks the other settings in that same state.
        int[] r = room(s -> s[4] == 100);
        assertEquals(6, r[1]);
        assertEquals(33, r[2]);
        assertEquals(2, r[3]);
        assertEquals(1, r[5]);
        DataInputStream chat = peer.await(33);
        assertEquals("Player1", chat.readUTF());
        assertEquals("chao", chat.readUTF());
        game.call(STEPS, "betOverCoinsIsRefused");
    }

    @Test
    public void b_readyPlayerCannotBeKickedThenIsKicked() throws Throwable {
        peer.send(24, 1);
        game.call(STEPS, "readyPlayerCannotBeKicked", peer.id);
        peer.send(24, 0);
        game.call(STEPS, "playerInfoFriendAndKick", peer.id, peer.name);
        peer.await(31);
    }

    @Test
    public void c_readyPlayerCannotLeaveAnotherPlayersRoom() throws Throwable {
        peer.send(21, 3);
        room(r -> r[0] == peer.id);
        game.call(STEPS, "readyTeamItemsAndLeave", peer.id);
        room(r -> r[10] == 1);
        peer.send(31, 1);
        game.call(STEPS, "kickedBackToMenu");
    }
}
