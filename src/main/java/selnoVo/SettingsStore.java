package selnoVo;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the "host:port" of the server in a record store, and takes the server's game settings
 */
public final class SettingsStore extends MessageHandler {
    /**
     * The record store holding the saved server; it is created on first use.
     */
    private static final String STORE = "server";
    private static SettingsStore instance;

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /**
     * Returns the saved server, or null when none was saved
     */
    public static String loadServer() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The server is always record 1: the first addRecord into an empty store gets id 1,
            // and later saves overwrite that same record.
            String server = store.getNumRecords() > 0 ? new String(store.getRecord(1), "UTF-8") : null;
            store.closeRecordStore();
            return server;
        } catch (Exception e) {
            // Any failure while opening or reading reads as no saved server.
            return null;
        }
    }

    public static void saveServer(String server) throws Exception {
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        byte[] data = server.getBytes("UTF-8");
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * The bullets' wind and gravity tables, one byte per bullet type
     */
    protected boolean onMessage(byte cmd, DataInputStream in) throws IOException {
        if (cmd != ServerSession.CONFIG) {
            return false;
        }
        // The count is one signed byte, so at most 127 bullet types; the gravity table always has
        // the same count.
        byte[] accel = new byte[in.readByte()];
        in.readFully(accel);
        byte[] gravity = new byte[accel.length];
        in.readFully(gravity);
        // Both tables are swapped in only after both were read in full, so a short message leaves
        // the old tables in place.
        Bullet.accelTable = accel;
        Bullet.gravityTable = gravity;
        return true;
    }
}
