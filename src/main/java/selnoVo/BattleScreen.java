/*
 * Models one battle room. apply fills the room fields and all eight UserRecord slots from a server
 * message and finds the local player's slot. step turns the frame's key flags into cursor moves in
 * phase 0 or chooser actions in phase 1. paint draws the header, the slot grid and either the
 * chooser buttons or the chat line. buildOptions refills the shared options Vector whenever the
 * cursor moves or new state arrives, so player entries always name the slot under the cursor.
 * selectedIndex is static, so every BattleScreen shares it.
 */
package selnoVo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The room where players wait for a battle: eight slots, even slots one team, odd slots the other.
 * Phase 0 moves over the slots; phase 1 is the map chooser with its two buttons left and right.
 */
public final class BattleScreen extends MenuScreen {
    public Vector players = new Vector();                           // The eight slots (UserRecord)
    /**
     * Index of the local player's slot; apply changes it only when a match is found, so it keeps
     * its previous value, 0 at first.
     */
    public int myIndex;
    /**
     * Id of the host player; the host's centre button starts the battle instead of toggling ready.
     */
    public int hostId;
    public int phase;
    public Command left;                                            // Previous map
    public Command right;                                           // Choose the map; blank shows the map's name
    public Task selected;                                           // Button that fire runs
    public static byte selectedIndex;                               // Map shown in the chooser
    int roomId;
    String name = "";
    /**
     * Number of usable slots: slots at or above it are drawn as locked, and step never moves the
     * cursor into them.
     */
    int size = 4;
    int map;
    int mode;
    int bet;
    boolean locked;
    String chat = "";
    /**
     * Slot under the cursor in phase 0; stays within 0 to size-1.
     */
    private int cursor;
    private final BattleContext context = new BattleContext(this);
    private final Task resetTask = new ResetBattleAction(this);
    final Task notice = new ShowMessageAction(this);               // OK of the server's notices
    final Task kicked = new ReturnToMenu(this);
    private final Task info = new ScreenRefreshAction(this);
    private final Task idle = new IdleAction(this);
    private final Vector options = new Vector();
    private final Command cancel = new Command("Hủy", new ScreenResetAction(this));
    private final Command leave = new Command("Rời phòng", new StartBattleAction(this));
    private final Task focusRight = new BattleRestartAction(this);  // Right key in the chooser
    private final Task leaveChooser = new BattleDrawAction(this);   // Up key in the chooser
    private final Task enterChooser = new BattleStartAction(this);  // Down key below the slots

    /**
     * Eight empty slots (id -1) exist before any apply, so slot() and paint work on a fresh
     * screen.
     */
    BattleScreen() {
        for (int i = 0; i < 8; i++) {
            players.addElement(new UserRecord(-1, ""));
        }
        left = new Command("<", new CycleIndexAction(this));
        right = new Command("Chọn", new ChooseMapAction(this));
        // The menu task holds the options Vector itself, which buildOptions later refills in
        // place.
        leftCommand = new Command("Menu", new MainScreen.MenuTask(options));
        centerCommand = new Command("Sẵn sàng", new ToggleReadyAction(this));
        rightCommand = leave;
    }

    /**
     * Takes the room's state from the server
     */
    final void apply(DataInputStream in) throws IOException {
        // Read order must match the server message exactly: room header, then for each of the
        // eight slots id, name, level, coins, sprite and status.
        roomId = in.readInt();
        name = in.readUTF();
        hostId = in.readInt();
        size = in.readByte();
        map = in.readByte();
        mode = in.readByte();
        bet = in.readInt();
        locked = in.readBoolean();
        for (int i = 0; i < 8; i++) {
            UserRecord p = (UserRecord) players.elementAt(i);
            p.id = in.readInt();
            p.name = in.readUTF();
            p.level = in.readInt();
            p.coins = in.readInt();
            p.sprite = in.readInt();
            p.setStatus(in.readByte());
            // Matching on the logged-in player's id; with no player set, myIndex is left as it
            // was.
            if (TerrainMidlet.player != null && p.id == TerrainMidlet.player.id) {
                myIndex = i;
            }
        }
    }

    private UserRecord slot(int i) {
        return (UserRecord) players.elementAt(i);
    }

    /**
     * Builds the menu, whose player entries act on the slot under the cursor
     */
    private void buildOptions() {
        // Captions embed the name of the slot under the cursor, and the friend and kick entries
        // are bound to that UserRecord, so the menu must be rebuilt when the cursor moves.
        UserRecord p = slot(cursor);
        // Cleared and refilled in place rather than replaced, because the left softkey's MenuTask
        // holds this same Vector.
        options.removeAllElements();
        options.addElement(centerCommand);
        options.addElement(new Command("Đổi đội", new ChangeTeamAction(this)));
        options.addElement(new Command("Chọn bản đồ", new ResetAllAction(context)));
        options.addElement(new Command("Phòng 4 người", new SetModeFour(this)));
        options.addElement(new Command("Phòng 6 người", new SetModeSix(this)));
        options.addElement(new Command("Phòng 8 người", new SetModeEight(this)));
        options.addElement(new Command("Chế độ đặc biệt", new SessionModeAction(this)));
        options.addElement(new Command("Mật khẩu", new MainScreen.InputTask("Mật khẩu phòng", new SetPasswordAction(this), idle)));
        options.addElement(new Command("Đặt cược", new MainScreen.InputTask("Số xu cược", new PlaceBetAction(this), idle)));
        options.addElement(new Command("Tên phòng", new MainScreen.InputTask("Tên phòng", new ConfirmSelection(this), idle)));
        options.addElement(new Command("Chat", new OpenChatAction(this)));
        options.addElement(new Command("Vật phẩm", new OpenItemsAction(this)));
        options.addElement(new Command("Thông tin " + p.name, new ShowPlayerInfoAction(this)));
        options.addElement(new Command("Kết bạn " + p.name, new AddFriendAction(this, p)));
        options.addElement(new Command("Mời ra " + p.name, new KickPlayerAction(this, p)));
        options.addElement(new Command("Làm mới", new ReloadScreen(this)));
        options.addElement(new Command("Về menu chính", new OpenMenu(this)));
        options.addElement(leave);
    }

    public static void toggleReady(BattleScreen screen) {
        UserRecord me = screen.slot(screen.myIndex);
        // The host's button starts the battle; any other player asks the server to flip their
        // ready flag, and the local flag changes only when the server state comes back.
        if (me.id == screen.hostId) {
            ServerSession.getInstance().startBattle();
        } else {
            ServerSession.getInstance().setReady(!me.ready);
        }
    }

    public static void changeTeam(BattleScreen screen) {
        ServerSession.getInstance().changeTeam();
    }

    public static int getOptionCount(BattleScreen screen) {
        // Ignores the screen; the chooser ranges over every map name.
        return MapManager.mapNames.length;
    }

    public static void leaveBattle() {
        ServerSession.getInstance().leaveRoom();
        MainScreen.rooms.refresh();
    }

    public static void openChat() {
        // The send task reads the shared input dialog's text only when it runs.
        MainScreen.showInput("Chat", "", new Task() {
            public void run() {
                ServerSession.getInstance().chat(MainScreen.inputDialog.textBox.getText());
            }
        }, MainScreen.roster.idle);
    }

    public static void openItems() {
        MainScreen.itemStore.open();
    }

    /**
     * Opens the room
     */
    public static void refresh(BattleScreen screen) {
        // Order: global refresh, then the reset task, then show.
        MainScreen.refresh();
        screen.resetTask.run();
        screen.show();
    }

    public static void showPlayerInfo(BattleScreen screen) {
        UserRecord p = screen.slot(screen.cursor);
        // Even slots are named the Vàng team and odd slots Trắng, following the slot parity; an
        // empty slot (id -1) shows "Chỗ trống".
        MainScreen.showMessage(p.id == -1 ? "Chỗ trống" : p.name + " - cấp " + p.level + " - " + p.coins + " xu - "
                + (screen.cursor % 2 == 0 ? "đội Vàng" : "đội Trắng") + (p.ready ? " - sẵn sàng" : ""), screen.info);
    }

    /**
     * Closes the popup
     */
    public final void refresh() {
        MainScreen.refresh();
    }

    /**
     * Leaves the map chooser
     */
    public final void closeChooser() {
        phase = 0;
        rightCommand = leave;
    }

    /**
     * Back to the slots, the cursor on the own slot, the chooser on the room's map
     */
    public final void reset() {
        phase = 0;
        // Cursor returns to the own slot and the chooser to the room's map; left gets the focus,
        // so fire runs the previous-map task until focus moves.
        cursor = myIndex;
        selectedIndex = (byte) map;
        left.enabled = true;
        right.enabled = false;
        right.setText("Chọn");
        selected = left.target;
        rightCommand = leave;
        buildOptions();
    }

    public final void reload() {
        ServerSession.getInstance().fetchRoom();
    }

    public final void chooseMap() {
        // map itself changes only when the server sends the room again through apply.
        ServerSession.getInstance().setMap(selectedIndex);
        closeChooser();
    }

    /**
     * Shows the changes the server sent
     */
    public final void resume() {
        buildOptions();
        // show() is called only when the screen is not already current.
        if (!isCurrent()) {
            show();
        }
    }

    /**
     * The player's rank in the room: 1 for the highest level
     */
    public final int rank() {
        // Counts occupied slots with a strictly higher level, so equal levels share a rank: own
        // level 12 among 10, 12, 14 and 8 gives rank 2.
        int rank = 1;
        for (int i = 0; i < 8; i++) {
            if (slot(i).id != -1 && slot(i).level > slot(myIndex).level) {
                rank++;
            }
        }
        return rank;
    }

    public final void step() {
        // Recomputed every frame: the host sees "Bắt đầu", a ready player "Bỏ sẵn sàng", anyone
        // else "Sẵn sàng".
        centerCommand.setText(slot(myIndex).id == hostId ? "Bắt đầu" : slot(myIndex).ready ? "Bỏ sẵn sàng" : "Sẵn sàng");
        // In the chooser, only one key acts per frame, checked as left, right, up, fire; all four
        // flags are then cleared, so a key does not repeat on the next frame.
        if (phase == 1) {
            rightCommand = cancel;
            // Left moves the focus to the left button and steps to the previous map at once.
            if (keyPressed[2]) {
                left.enabled = true;
                right.enabled = false;
                selected = left.target;
                left.target.run();
            } else if (keyPressed[3]) {
                focusRight.run();
            } else if (keyPressed[0]) {
                leaveChooser.run();
            } else if (keyPressed[4]) {
                selected.run();
            }
            keyPressed[2] = keyPressed[3] = keyPressed[0] = keyPressed[4] = false;
            return;
        }
        // Remembers the cursor to decide below whether the menu needs rebuilding.
        int moved = cursor;
        // Slots form two columns, even left and odd right. Down goes two ahead if that slot is
        // below size, otherwise it enters the chooser: with size 4 and cursor 3, 5 is not below 4,
        // so the chooser opens.
        if (keyPressed[0] && cursor >= 2) {
            cursor -= 2;
        } else if (keyPressed[1]) {
            if (cursor + 2 < size) {
                cursor += 2;
            } else {
                enterChooser.run();
            }
        } else if (keyPressed[2] && cursor % 2 == 1) {
            // Left only from the odd column; right only from the even column and only when the
            // neighbour is below size.
            cursor--;
        } else if (keyPressed[3] && cursor % 2 == 0 && cursor + 1 < size) {
            cursor++;
        }
        keyPressed[0] = keyPressed[1] = keyPressed[2] = keyPressed[3] = false;
        // Rebuilt only on an actual move, since captions depend on the cursor slot.
        if (moved != cursor) {
            buildOptions();
        }
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        GameFont font = ResourceLoader.defaultFont;
        int line = font.getHeight() + 2;
        font.drawString(g, "Phòng " + roomId + ": " + name + (locked ? " (khóa)" : ""), MainScreen.centerX, 2, 2);
        font.drawString(g, MapManager.mapNames[map] + " - " + size + " người - cược " + bet + (mode == 2 ? " - đặc biệt" : ""),
                MainScreen.centerX, 2 + line, 2);
        // Two header lines plus margins sit above the grid.
        int top = 6 + line * 2;
        int w = screenWidth / 2 - 6;
        for (int i = 0; i < 8; i++) {
            int x = 4 + i % 2 * (w + 4);
            int y = top + i / 2 * (line * 2 + 4);
            // Locked slots are grey, the cursor slot orange only in phase 0, and the two teams
            // different blues by parity.
            g.setColor(i >= size ? 0x607080 : phase == 0 && i == cursor ? 0xff9900 : i % 2 == 0 ? 0x2060a0 : 0x3080c0);
            g.fillRect(x, y, w, line * 2);
            UserRecord p = slot(i);
            if (i >= size) {
                font.drawString(g, "Khóa", x + 4, y + 2, 0);
            } else if (p.id != -1) {
                font.drawString(g, (p.id == hostId ? "[Chủ] " : "") + p.name, x + 4, y + 2, 0);
                font.drawString(g, "Cấp " + p.level + (p.ready ? " - Sẵn sàng" : ""), x + 4, y + 2 + line, 0);
            }
        }
        // Below the fourth row of slots.
        int y = top + 4 * (line * 2 + 4);
        if (phase == 1) {
            // The focused chooser button is orange; a blank right caption leaves only the map
            // name.
            g.setColor(left.enabled ? 0xff9900 : 0x2060a0);
            g.fillRect(4, y, 30, line);
            g.setColor(right.enabled ? 0xff9900 : 0x2060a0);
            g.fillRect(38, y, screenWidth - 42, line);
            font.drawString(g, left.caption, 19, y, 2);
            font.drawString(g, (right.caption.length() == 0 ? "" : right.caption + ": ") + MapManager.mapNames[selectedIndex],
                    MainScreen.centerX + 18, y, 2);
        } else {
            font.drawString(g, chat, 4, y, 0);
        }
        // Drawn last, so whatever the superclass paints lies over the room.
        super.paint(g);
    }
}
