/*
 * STAND-IN for the game's server, which is not available. A plain program that keeps its own
 * state in memory: players and their coins, friends, messages, rooms, the shop, items and the
 * turns of each battle. It relays shots and turn results between a room's clients and decides
 * turns and the end from the health that each turn's end reports; it never plays for a player.
 *
 * Run: java stubs/GameServer.java [PORT]      (default 19137)
 * Wire: a message is a command byte, an unsigned short length, then a DataOutputStream payload;
 * the commands are the ones in selnoVo.ServerSession.
 */

import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {
    static final int HELLO = 1, RECORD = 2, NOTICE = 3, CONFIG = 4, FRIENDS = 10, SEARCH = 11, ADD_FRIEND = 12,
            CHAT = 13, DELETE_THREAD = 14, INBOX = 15, ROOMS = 20, JOIN = 21, ROOM = 22, LEAVE = 23, READY = 24,
            TEAM = 25, MAP = 26, SIZE = 27, MODE = 28, PASSWORD = 29, BET = 30, KICK = 31, ROOM_NAME = 32,
            ROOM_CHAT = 33, START = 34, SHOP = 40, BUY = 41, ITEMS = 42, SEND_ITEMS = 43, USE_ITEM = 44,
            BATTLE_START = 50, SHOT = 51, MOVE = 52, TURN_RESULT = 53, END_TURN = 54, NEXT_TURN = 55, END = 56;
    static final int PAGE = 6, MAPS = 34;
    static final String[] LOOKS = {"Xanh lá", "Đỏ", "Xanh dương", "Vàng", "Tím", "Ngọc"};
    static final int[] LOOK_PRICES = {0, 200, 300, 500, 800, 1200};
    static final String[] ITEM_NAMES = {"Bắn đôi", "Hồi máu", "Dịch chuyển"};
    static final int[] ITEM_PRICES = {5, 10, 20};
    static final int[] ITEM_LEVELS = {1, 1, 5};                    // level an item is sold from
    // per bullet type: how much the wind pushes it, and its gravity (tenths of a pixel per frame)
    static final byte[] ACCEL = new byte[31], GRAVITY = new byte[31];

    static final Map<Integer, Player> players = new LinkedHashMap<>();
    static final List<int[]> messageIds = new ArrayList<>();       // {from, to}
    static final List<String> messageTexts = new ArrayList<>();
    static final List<Room> rooms = new ArrayList<>();
    static final Random random = new Random();
    static int nextId = 1;

    static class Player {
        int id, coins = 1000, level = 1, sprite;
        String name;
        final Set<Integer> friends = new LinkedHashSet<>();
        final int[] owned = new int[ITEM_NAMES.length];
        Client client;
        Room room;
    }

    static class Room {
        final int id;
        String name, password = "";
        int hostId = -1, size = 4, map, mode, bet, turn;
        final Player[] slots = new Player[8];
        final boolean[] ready = new boolean[8];
        final int[] hp = new int[8];
        boolean playing;

        Room(int id) {
            this.id = id;
            name = "Phòng " + id;
        }

        int count() {
            int n = 0;
            for (Player p : slots) if (p != null) n++;
            return n;
        }

        int slotOf(Player p) {
            for (int i = 0; i < 8; i++) if (slots[i] == p) return i;
            return -1;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19137;
        for (int i = 0; i < 31; i++) {
            ACCEL[i] = (byte) (i == 3 || i == 15 || i == 24 ? 0 : 20);
            GRAVITY[i] = (byte) (i == 15 || i == 25 || i == 27 ? 0 : 10);
        }
        for (int i = 1; i <= 12; i++) rooms.add(new Room(i));
        ServerSocket server = new ServerSocket(port);
        System.out.println("Game server stand-in listening on port " + port);
        while (true) {
            Socket s = server.accept();
            new Thread(new Client(s)).start();
        }
    }

    /** One connected game client */
    static class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        Player player;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int cmd = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    synchronized (GameServer.class) {
                        handle(cmd, new DataInputStream(new ByteArrayInputStream(payload)));
                    }
                }
            } catch (IOException e) {
                synchronized (GameServer.class) {
                    if (player != null) {
                        leave(player);
                        player.client = null;
                    }
                }
            }
        }

        void handle(int cmd, DataInputStream in) throws IOException {
            if (cmd == HELLO) {
                player = new Player();
                player.id = nextId++;
                player.name = "Player" + player.id;
                player.client = this;
                players.put(player.id, player);
                send(CONFIG, d -> { d.writeByte(ACCEL.length); d.write(ACCEL); d.write(GRAVITY); });
                sendRecord(player);
                return;
            }
            if (player == null) return;
            Player me = player;
            Room room = me.room;
            switch (cmd) {
                case FRIENDS -> {
                    Player owner = players.getOrDefault(in.readInt(), me);
                    List<Player> list = new ArrayList<>();
                    for (int id : owner.friends) list.add(players.get(id));
                    int page = in.readByte();
                    if (page * PAGE >= list.size()) page = 0;
                    List<Player> shown = list.subList(page * PAGE, Math.min(list.size(), page * PAGE + PAGE));
                    int p = page;
                    send(FRIENDS, d -> {
                        d.writeByte(p);
                        d.writeByte(shown.size());
                        for (Player f : shown) { d.writeInt(f.id); d.writeUTF(f.name); d.writeInt(f.level); }
                    });
                }
                case SEARCH -> {
                    String text = in.readUTF().toLowerCase();
                    List<Player> found = new ArrayList<>();
                    for (Player p : players.values())
                        if (p != me && p.name.toLowerCase().contains(text) && found.size() < 10) found.add(p);
                    send(SEARCH, d -> {
                        d.writeByte(found.size());
                        for (Player p : found) { d.writeInt(p.id); d.writeUTF(p.name); }
                    });
                }
                case ADD_FRIEND -> {
                    Player other = players.get(in.readInt());
                    if (other == null) notice("Không tìm thấy người chơi này");
                    else if (other == me) notice("Bạn không thể tự kết bạn với mình");
                    else if (!me.friends.add(other.id)) notice(other.name + " đã là bạn của bạn");
                    else notice("Đã thêm " + other.name + " vào danh sách bạn");
                }
                case CHAT -> {
                    Player other = players.get(in.readInt());
                    String text = in.readUTF();
                    if (other == null) notice("Không tìm thấy người nhận");
                    else { messageIds.add(new int[] {me.id, other.id}); messageTexts.add(text); }
                }
                case DELETE_THREAD -> {
                    int other = in.readInt();
                    int removed = 0;
                    for (int i = messageIds.size() - 1; i >= 0; i--) {
                        int[] m = messageIds.get(i);
                        if ((m[0] == me.id && m[1] == other) || (m[0] == other && m[1] == me.id)) {
                            messageIds.remove(i);
                            messageTexts.remove(i);
                            removed++;
                        }
                    }
                    notice("Đã xóa " + removed + " tin nhắn");
                }
                case INBOX -> {
                    List<Integer> mine = new ArrayList<>();
                    for (int i = 0; i < messageIds.size(); i++) if (messageIds.get(i)[1] == me.id) mine.add(i);
                    send(INBOX, d -> {
                        d.writeByte(mine.size());
                        for (int i : mine) {
                            Player from = players.get(messageIds.get(i)[0]);
                            d.writeInt(from.id); d.writeUTF(from.name); d.writeUTF(messageTexts.get(i));
                        }
                    });
                }
                case ROOMS -> {
                    in.readInt();
                    int page = in.readByte();
                    if (page * PAGE >= rooms.size()) page = 0;
                    int p = page;
                    send(ROOMS, d -> {
                        d.writeByte(p);
                        List<Room> shown = rooms.subList(p * PAGE, Math.min(rooms.size(), p * PAGE + PAGE));
                        d.writeByte(shown.size());
                        for (Room r : shown) {
                            d.writeInt(r.id); d.writeUTF(r.name); d.writeByte(r.count()); d.writeByte(r.size);
                            d.writeBoolean(!r.password.isEmpty());
                        }
                    });
                }
                case JOIN -> join(me, in.readInt());
                case ROOM -> { if (room != null) sendRoom(room, this); }
                case LEAVE -> leave(me);
                case READY -> {
                    if (room == null || room.playing) return;
                    room.ready[room.slotOf(me)] = in.readInt() != 0 && room.hostId != me.id;
                    broadcastRoom(room);
                }
                case TEAM -> {
                    if (room == null || room.playing) return;
                    int from = room.slotOf(me);
                    int to = -1;
                    for (int i = 1 - from % 2; i < room.size; i += 2) if (room.slots[i] == null) { to = i; break; }
                    if (to < 0) { notice("Đội kia đã đủ người"); return; }
                    room.slots[to] = me; room.slots[from] = null; room.ready[from] = false; room.ready[to] = false;
                    broadcastRoom(room);
                }
                case MAP, SIZE, MODE, PASSWORD, BET, KICK, ROOM_NAME -> hostCommand(me, room, cmd, in);
                case ROOM_CHAT -> {
                    if (room == null) return;
                    String text = in.readUTF();
                    for (Player p : room.slots) if (p != null && p.client != null)
                        p.client.send(ROOM_CHAT, d -> { d.writeUTF(me.name); d.writeUTF(text); });
                }
                case START -> start(me, room);
                case SHOP -> send(SHOP, d -> {
                    d.writeByte(0);
                    d.writeByte(LOOKS.length);
                    for (int i = 0; i < LOOKS.length; i++) { d.writeUTF(LOOKS[i]); d.writeInt(LOOK_PRICES[i]); }
                });
                case BUY -> {
                    int i = in.readInt();
                    if (i < 0 || i >= LOOKS.length) return;
                    if (me.coins < LOOK_PRICES[i]) { notice("Bạn không đủ xu để mua " + LOOKS[i]); return; }
                    me.coins -= LOOK_PRICES[i];
                    me.sprite = i;
                    sendRecord(me);
                    notice("Đã mua " + LOOKS[i] + ". Còn " + me.coins + " xu");
                }
                case ITEMS -> sendItems(me);
                case SEND_ITEMS -> {
                    int n = in.readByte();
                    byte[] ids = new byte[n], qty = new byte[n];
                    in.readFully(ids);
                    in.readFully(qty);
                    int cost = 0;
                    for (int i = 0; i < n; i++) {
                        int id = ids[i];
                        if (id < 0 || id >= ITEM_NAMES.length || me.level < ITEM_LEVELS[id] || qty[i] <= 0
                                || me.owned[id] + qty[i] > 99) { notice("Không mua được " + (id >= 0 && id < ITEM_NAMES.length ? ITEM_NAMES[id] : "vật phẩm này")); return; }
                        cost += ITEM_PRICES[id] * qty[i];
                    }
                    if (cost > me.coins) { notice("Cần " + cost + " xu, bạn chỉ có " + me.coins + " xu"); return; }
                    me.coins -= cost;
                    for (int i = 0; i < n; i++) me.owned[ids[i]] += qty[i];
                    sendRecord(me);
                    sendItems(me);
                    notice("Đã mua vật phẩm với giá " + cost + " xu");
                }
                case USE_ITEM -> {
                    int id = in.readInt();
                    if (id >= 0 && id < ITEM_NAMES.length && me.owned[id] > 0) me.owned[id]--;
                }
                case SHOT -> {
                    if (room == null || !room.playing || room.slotOf(me) != room.turn) return;
                    byte[] shot = in.readAllBytes();
                    for (Player p : room.slots) if (p != null && p.client != null)
                        p.client.send(SHOT, d -> { d.writeByte(room.turn); d.write(shot); });
                }
                case MOVE -> {
                    if (room == null || !room.playing) return;
                    int slot = room.slotOf(me);
                    short x = in.readShort(), y = in.readShort();
                    for (Player p : room.slots) if (p != null && p != me && p.client != null)
                        p.client.send(MOVE, d -> { d.writeByte(slot); d.writeShort(x); d.writeShort(y); });
                }
                case TURN_RESULT -> {
                    if (room == null || !room.playing || room.slotOf(me) != room.turn) return;
                    int booms = in.readByte();
                    in.skipBytes(booms * 8);
                    int moved = in.readByte();
                    byte[] places = new byte[moved * 5];
                    in.readFully(places);
                    readHealth(room, in);
                    for (Player p : room.slots) if (p != null && p != me && p.client != null)
                        p.client.send(TURN_RESULT, d -> {
                            d.writeByte(moved); d.write(places);
                            for (int i = 0; i < 8; i++) d.writeByte(room.slots[i] == null ? -1 : room.hp[i]);
                        });
                    nextTurn(room);
                }
                case END_TURN -> {
                    if (room == null || !room.playing || room.slotOf(me) != room.turn) return;
                    readHealth(room, in);
                    nextTurn(room);
                }
                default -> { }
            }
        }

        void notice(String text) {
            send(NOTICE, d -> d.writeUTF(text));
        }

        interface Payload { void write(DataOutputStream d) throws IOException; }

        void send(int cmd, Payload payload) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                payload.write(new DataOutputStream(bytes));
                synchronized (out) {
                    out.writeByte(cmd);
                    out.writeShort(bytes.size());
                    bytes.writeTo(out);
                    out.flush();
                }
            } catch (IOException e) {
                try { socket.close(); } catch (IOException ignored) { }
            }
        }
    }

    /** Everyone's health as the turn holder's phone saw it at the end of the turn */
    static void readHealth(Room room, DataInputStream in) throws IOException {
        for (int i = 0; i < 8; i++) {
            int hp = in.readByte();
            if (room.slots[i] != null) room.hp[i] = Math.max(0, hp);
        }
    }

    static void sendRecord(Player p) {
        if (p.client != null) p.client.send(RECORD, d -> {
            d.writeInt(p.id); d.writeUTF(p.name); d.writeInt(p.coins); d.writeInt(p.level); d.writeInt(p.sprite);
        });
    }

    static void sendItems(Player p) {
        p.client.send(ITEMS, d -> {
            d.writeByte(ITEM_NAMES.length);
            for (int i = 0; i < ITEM_NAMES.length; i++) {
                d.writeByte(i); d.writeUTF(ITEM_NAMES[i]); d.writeInt(ITEM_PRICES[i]); d.writeInt(p.owned[i]);
                d.writeBoolean(p.level < ITEM_LEVELS[i]);
            }
        });
    }

    static void join(Player me, int roomId) {
        Room room = null;
        for (Room r : rooms) if (r.id == roomId) room = r;
        if (room == null) { me.client.notice("Không có phòng này"); return; }
        if (me.room == room) { sendRoom(room, me.client); return; }
        if (room.playing) { me.client.notice("Phòng đang chơi"); return; }
        if (!room.password.isEmpty()) { me.client.notice("Phòng có mật khẩu"); return; }
        int free = -1;
        for (int i = 0; i < room.size; i++) if (room.slots[i] == null) { free = i; break; }
        if (free < 0) { me.client.notice("Phòng đã đầy"); return; }
        leave(me);
        room.slots[free] = me;
        room.ready[free] = false;
        me.room = room;
        if (room.hostId == -1) room.hostId = me.id;
        broadcastRoom(room);
    }

    static void leave(Player me) {
        Room room = me.room;
        if (room == null) return;
        int slot = room.slotOf(me);
        if (room.playing) {
            room.hp[slot] = 0;
            if (room.turn == slot) nextTurn(room);
        }
        room.slots[slot] = null;
        room.ready[slot] = false;
        me.room = null;
        if (room.hostId == me.id) {
            room.hostId = -1;
            for (int i = 0; i < 8; i++) if (room.slots[i] != null) { room.hostId = room.slots[i].id; room.ready[i] = false; break; }
        }
        if (room.count() == 0) {
            room.name = "Phòng " + room.id; room.password = ""; room.bet = 0; room.mode = 0; room.size = 4; room.playing = false;
        }
        broadcastRoom(room);
    }

    static void hostCommand(Player me, Room room, int cmd, DataInputStream in) throws IOException {
        if (room == null || room.playing) return;
        if (room.hostId != me.id) { me.client.notice("Chỉ chủ phòng mới làm được việc này"); return; }
        switch (cmd) {
            case MAP -> room.map = Math.floorMod(in.readInt(), MAPS);
            case SIZE -> {
                int size = in.readInt();
                for (int i = size; i < 8; i++)
                    if (room.slots[i] != null) { me.client.notice("Còn người ngồi ở chỗ sẽ bị khóa"); return; }
                if (size == 4 || size == 6 || size == 8) room.size = size;
            }
            case MODE -> { int mode = in.readInt(); room.mode = room.mode == mode ? 0 : mode; }
            case PASSWORD -> room.password = in.readUTF();
            case BET -> {
                room.bet = Math.max(0, in.readInt());
                Arrays.fill(room.ready, false);
            }
            case ROOM_NAME -> room.name = in.readUTF();
            case KICK -> {
                Player target = players.get(in.readInt());
                int slot = target == null ? -1 : room.slotOf(target);
                if (slot < 0 || target == me) return;
                if (room.ready[slot]) { me.client.notice("Không thể mời ra người đã sẵn sàng"); return; }
                leave(target);
                if (target.client != null) target.client.send(KICK, d -> { });
                return;
            }
            default -> { }
        }
        broadcastRoom(room);
    }

    static void start(Player me, Room room) {
        if (room == null || room.playing) return;
        if (room.hostId != me.id) { me.client.notice("Chỉ chủ phòng mới bắt đầu được"); return; }
        boolean even = false, odd = false;
        for (int i = 0; i < 8; i++) {
            Player p = room.slots[i];
            if (p == null) continue;
            if (p != me && !room.ready[i]) { me.client.notice(p.name + " chưa sẵn sàng"); return; }
            if (p.coins < room.bet) { me.client.notice(p.name + " không đủ xu để cược"); return; }
            if (i % 2 == 0) even = true; else odd = true;
        }
        if (!even || !odd) { me.client.notice("Mỗi đội cần ít nhất một người"); return; }
        room.playing = true;
        room.turn = -1;
        for (int i = 0; i < 8; i++) room.hp[i] = room.slots[i] == null ? 0 : 100;
        int wind = random.nextInt(41) - 20;
        int first = nextAlive(room, -1);
        room.turn = first;
        for (Player p : room.slots) if (p != null && p.client != null)
            p.client.send(BATTLE_START, d -> {
                d.writeByte(room.map); d.writeByte(wind); d.writeByte(first);
                for (int i = 0; i < 8; i++) {
                    // even slots face left (their team stands on the right), odd slots face right
                    d.writeShort(room.slots[i] == null ? -1 : i % 2 == 0 ? 580 - 35 * i : 60 + 35 * i);
                    d.writeShort(room.slots[i] == null ? -1 : 100);
                }
            });
    }

    static int nextAlive(Room room, int from) {
        for (int k = 1; k <= 8; k++) {
            int i = Math.floorMod(from + k, 8);
            if (room.slots[i] != null && room.hp[i] > 0) return i;
        }
        return -1;
    }

    /** After a turn: the end when a team has no one standing, else the next standing player's turn */
    static void nextTurn(Room room) {
        boolean even = false, odd = false;
        for (int i = 0; i < 8; i++) if (room.slots[i] != null && room.hp[i] > 0) { if (i % 2 == 0) even = true; else odd = true; }
        if (even && odd) {
            room.turn = nextAlive(room, room.turn);
            int wind = random.nextInt(41) - 20;
            for (Player p : room.slots) if (p != null && p.client != null)
                p.client.send(NEXT_TURN, d -> { d.writeByte(room.turn); d.writeByte(wind); });
            return;
        }
        int outcome = even ? 1 : odd ? 0 : 2;                        // 1: even slots won, 0: odd slots, 2: draw
        room.playing = false;
        Arrays.fill(room.ready, false);
        for (int i = 0; i < 8; i++) {
            Player p = room.slots[i];
            if (p == null || outcome == 2) continue;
            boolean won = (i % 2 == 0) == (outcome == 1);
            p.coins = Math.max(0, p.coins + (won ? room.bet : -room.bet));
            if (won) p.level++;
        }
        for (Player p : room.slots) if (p != null && p.client != null) {
            p.client.send(END, d -> d.writeByte(outcome));
            sendRecord(p);
        }
        // the result popup leads every player back to the main menu, out of the room
        for (Player p : room.slots) if (p != null) leave(p);
    }

    static void broadcastRoom(Room room) {
        for (Player p : room.slots) if (p != null && p.client != null) sendRoom(room, p.client);
    }

    static void sendRoom(Room room, Client client) {
        client.send(ROOM, d -> {
            d.writeInt(room.id); d.writeUTF(room.name); d.writeInt(room.hostId); d.writeByte(room.size);
            d.writeByte(room.map); d.writeByte(room.mode); d.writeInt(room.bet); d.writeBoolean(!room.password.isEmpty());
            for (int i = 0; i < 8; i++) {
                Player p = room.slots[i];
                d.writeInt(p == null ? -1 : p.id); d.writeUTF(p == null ? "" : p.name);
                d.writeInt(p == null ? 0 : p.level); d.writeInt(p == null ? 0 : p.coins); d.writeInt(p == null ? 0 : p.sprite);
                d.writeByte(p == null ? 0 : room.ready[i] ? 2 : 1);
            }
        });
    }
}
