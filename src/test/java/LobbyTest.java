/*
 * Drives the game's lobby steps in the emulator while the peer reads, through its own socket, what
 * reached the server. The tests run in name order and share the connected game and peer, so each
 * one starts where the previous one left the game.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Rooms, friends and messages, with a second player on the same stand-in */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyTest extends OnlineTest {
    private static final String STEPS = "selnoVo.LobbySteps";

    /** The peer's inbox: "sender: text" of each message */
    private static String inbox() throws Exception {
        // Asks for the inbox with command 15 and reads the reply with the same command. The reply
        // is a count byte, then for each message a skipped int, the sender and the text. A count
        // of zero gives an empty string.
        peer.send(15);
        DataInputStream d = peer.await(15);
        StringBuilder s = new StringBuilder();
        for (int n = d.readByte(); n > 0; n--) {
            d.readInt();
            s.append(d.readUTF()).append(": ").append(d.readUTF()).append(";");
        }
        return s.toString();
    }

    @Test
    public void a_roomsListJoinAndLeave() throws Throwable {
        game.call(STEPS, "roomsListAndJoin");
    }

    @Test
    public void b_searchNeedsFourLetters() throws Throwable {
        game.call(STEPS, "searchNeedsFourLetters");
    }

    @Test
    public void c_findAddAndChatWithFriend() throws Throwable {
        game.call(STEPS, "findAndAddFriend", peer.name);
        game.call(STEPS, "chatToFriend", "xin chao");
        assertEquals("Player1: xin chao;", inbox());
    }

    @Test
    public void d_inboxReplyAndDelete() throws Throwable {
        peer.send(13, 1, "hello");
        peer.send(13, 1, "removed unread");
        game.call(STEPS, "readAndReply", peer.name, "hello", "da nhan");
        assertEquals("Player1: xin chao;Player1: da nhan;", inbox());
        game.call(STEPS, "deleteConversation");
        assertEquals("", inbox());
    }
}
