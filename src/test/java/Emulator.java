import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts a MIDlet in a headless MicroEmulator, as its users run it, and runs test steps inside the
 * MIDlet's own class loader (where its classes and resources live).
 */
final class Emulator {
    private final ClassLoader loader;

    Emulator(String midlet) throws Exception {
        org.microemu.app.Headless.main(new String[] {midlet});
        // Polls up to 100 × 100 ms for a first screen, then goes on even if none is shown.
        for (int i = 0; i < 100 && !shown(); i++) {
            Thread.sleep(100);
        }
        // Steps must be loaded through this loader to see the MIDlet's own static state.
        loader = org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** Whether the MIDlet has put its first screen on the display */
    private static boolean shown() {
        try {
            return javax.microedition.lcdui.Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet()).getCurrent() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Runs a static step of a class loaded by the MIDlet's class loader */
    Object call(String className, String method, Object... args) throws Throwable {
        for (Method m : loader.loadClass(className).getDeclaredMethods()) {
            // Matched by name and argument count only; reflection unboxes Integer into int
            // parameters.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                try {
                    return m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Rethrows what the step threw, so its assertion message is the one the test
                    // shows.
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }

    /** Starts a stand-in from stubs/ on a port, as the README does, and waits until it listens */
    static Process standIn(String name, int port) throws Exception {
        // Runs the stub with Java's single-file source launcher; its output goes to
        // target/<name>-<port>.log.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/" + name + ".java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File("target/" + name + "-" + port + ".log")).start();
        for (int i = 0; i < 300; i++) {
            // A connection that succeeds means it listens; up to 300 × 100 ms = 30 s.
            try (Socket s = new Socket("127.0.0.1", port)) {
                return p;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IOException(name + " did not start");
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
