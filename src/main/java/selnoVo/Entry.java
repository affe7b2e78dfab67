package selnoVo;

import java.util.Vector;

/**
 * What the lobby's answers bring: the rooms of the last list, and the room the player sits in
 */
public final class Entry {
    public Vector data = new Vector();                              // Rooms (MessageItem)
    public final BattleScreen scene = MainScreen.roster;
    final Task listUpdate = new ListUpdateTask(this);               // Shows the rooms
    final Task refreshOwner = new RefreshOwner(this);               // Opens the room
    final Task resumeOwner = new ResumeOwner(this);                 // Shows the room's changes

    Entry(MessageHandler handler) {
    }
}
