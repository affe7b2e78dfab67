/*
 * Handles only the exit command: if this listener's target is the very same object as the root
 * contact, the display returns to the main list; otherwise it returns to the target's contact
 * list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class HomeCommandListener implements CommandListener {

    public final AppController controller;
    private final Contact target;

    public HomeCommandListener(AppController controller, Contact target) {
        this.controller = controller;
        this.target = target;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT) {
            // The test compares object identity, so a separate contact with equal data still goes
            // to the contact list.
            if (target == AppController.getRootContact()) {
                AppController.getDisplay(controller).setCurrent(AppController.getMainList(controller));
            } else {
                AppController.getDisplay(controller).setCurrent(AppController.getContactList(controller, target));
            }
        }
    }
}
