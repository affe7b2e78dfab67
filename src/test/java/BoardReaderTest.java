/*
 * Runs the board reader MIDlet in an emulator against a separate board server process on a free
 * port, which the board.server property names. The tests run in name order because they share the
 * reader and the server process. c_ destroys that process and puts a socket that answers late in
 * its place, so d_ runs with no server at all.
 */
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The board reader against the board server stand-in */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardReaderTest {
    private static final String STEPS = "BoardSteps";
    private static Emulator reader;
    private static Process server;
    private static int port;

    @BeforeClass
    public static void start() throws Throwable {
        port = Emulator.freePort();
        server = Emulator.standIn("BoardServer", port);
        // Set before the emulator starts.
        System.setProperty("board.server", "http://127.0.0.1:" + port);
        reader = new Emulator("AppController");
        reader.call(STEPS, "attach", org.microemu.MIDletBridge.getCurrentMIDlet());
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    @Test
    public void a_postShowsInTheNextLoad() throws Throwable {
        // An empty board loads as an empty string. After a post, each entry comes back as "name:
        // body;".
        assertEquals("", reader.call(STEPS, "load", 1));
        reader.call(STEPS, "send", "Hello", "first post");
        reader.call(STEPS, "waitFor", "chat");
        reader.call(STEPS, "choose", "Exit");
        assertEquals("Hello: first post;", reader.call(STEPS, "load", 1));
        reader.call(STEPS, "openPostAndExit", "chat", "Hello");
    }

    @Test
    public void b_failedSendShowsErrorScreen() throws Throwable {
        reader.call(STEPS, "sendFailsWithErrorScreen");
    }

    /** A board server that answers only once the load was cancelled */
    @Test
    public void c_cancelledLoadDoesNotReplaceTheScreen() throws Throwable {
        // The server is stopped and waited for so its port is free again. Address reuse lets the
        // new socket bind while old connections linger.
        server.destroy();
        server.waitFor();
        CountDownLatch cancelled = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        ServerSocket slow = new ServerSocket();
        slow.setReuseAddress(true);
        slow.bind(new InetSocketAddress(port));
        new Thread(() -> {
            try (Socket s = slow.accept()) {
                InputStream in = s.getInputStream();
                // Reads the request up to the blank line that ends its headers. last skips '\r',
                // so both "\n\n" and "\r\n\r\n" end the loop.
                for (int last = 0, b; (b = in.read()) != -1; last = b == '\r' ? last : b) {
                    if (b == '\n' && last == '\n') {
                        break;
                    }
                }
                // Holds the answer until the load has been cancelled.
                cancelled.await();
                OutputStream out = s.getOutputStream();
                // Content-Length 10 matches "late\tpost\n": 4 + 1 + 4 + 1 bytes.
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 10\r\n\r\nlate\tpost\n".getBytes("UTF-8"));
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            answered.countDown();
        }).start();
        reader.call(STEPS, "startLoad", 2);
        reader.call(STEPS, "cancelLoad");
        cancelled.countDown();
        // Waits until the late answer has been written before checking that the screen stayed the
        // same.
        answered.await();
        reader.call(STEPS, "stillOnMainList");
        slow.close();
    }

    /** No board server: the load ends on an error, then the main list */
    @Test
    public void d_failedLoadShowsErrorScreen() throws Throwable {
        reader.call(STEPS, "loadFailsWithErrorScreen");
    }
}
