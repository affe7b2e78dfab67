import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** A second player for the tests: speaks the game's wire format to the stand-in directly */
final class Peer {
    final Socket socket;
    final DataOutputStream out;
    final DataInputStream in;
    final int id;
    final String name;

    Peer(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        // An await for a command that never comes fails after 15 s instead of hanging.
        socket.setSoTimeout(15000);
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
        // Command 1 is answered by command 2, holding the peer's id and name.
        send(1);
        DataInputStream record = await(2);
        id = record.readInt();
        name = record.readUTF();
    }

    /** Sends a command; Integer, Short, Byte, String, Boolean and byte[] values make the payload */
    void send(int cmd, Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        for (Object v : values) {
            // A bare int is an Integer and takes 4 bytes, so one-byte or two-byte fields need a
            // (byte) or (short) cast; any other type is cast to byte[].
            if (v instanceof Integer) d.writeInt((Integer) v);
            else if (v instanceof Short) d.writeShort((Short) v);
            else if (v instanceof Byte) d.writeByte((Byte) v);
            else if (v instanceof String) d.writeUTF((String) v);
            else if (v instanceof Boolean) d.writeBoolean((Boolean) v);
            else d.write((byte[]) v);
        }
        // Frame: command byte, unsigned 2-byte length, payload. The payload is buffered first so
        // its length is known.
        out.writeByte(cmd);
        out.writeShort(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }

    /** Reads messages until one with the command comes; returns its payload */
    DataInputStream await(int cmd) throws IOException {
        while (true) {
            int c = in.readByte();
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            // Messages of other commands are dropped, so a later await cannot see them.
            if (c == cmd) {
                return new DataInputStream(new ByteArrayInputStream(payload));
            }
        }
    }

    /** The next room state: the ids and statuses of the eight slots, after host, size, map, mode and bet */
    int[] awaitRoom() throws IOException {
        DataInputStream d = await(22);
        // 6 room values and 8 slots × (id, status) = 22.
        int[] room = new int[22];
        // The first int and string are skipped.
        d.readInt();
        d.readUTF();
        room[0] = d.readInt();
        room[1] = d.readByte();
        room[2] = d.readByte();
        room[3] = d.readByte();
        room[4] = d.readInt();
        room[5] = d.readBoolean() ? 1 : 0;
        for (int i = 0; i < 8; i++) {
            room[6 + i * 2] = d.readInt();
            d.readUTF();
            d.readInt();
            d.readInt();
            d.readInt();
            room[7 + i * 2] = d.readByte();
        }
        return room;
    }
}
