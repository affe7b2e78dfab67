/*
 * Drives a compose form for one contact. Cancel opens a confirmation screen instead of leaving at
 * once. A command labelled Send passes the subject and body text to the controller's send call for
 * the contact's address.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SendFormListener implements CommandListener {

    public final AppController controller;
    private final Contact topic;
    private final TextField subjectField;
    private final TextField bodyField;

    public SendFormListener(AppController controller, Contact topic, TextField subjectField, TextField bodyField) {
        this.controller = controller;
        this.topic = topic;
        this.subjectField = subjectField;
        this.bodyField = bodyField;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The confirmation is built with the contact list and the current form, so either screen
        // can be reached from it.
        if (command.getCommandType() == Command.CANCEL) {
            AppController.getDisplay(controller).setCurrent(AppController.createConfirm(controller,
                    AppController.getContactList(controller, topic), displayable, "Are you sure?"));
            return;
        }
        // Send is recognised by its label rather than its command type, so a relabelled command is
        // ignored.
        if ("Send".equals(command.getLabel())) {
            try {
                AppController.send(controller, topic.address, subjectField.getString(), bodyField.getString());
                // The contact list is shown only after send returns normally. An IOException skips
                // this line and shows the error screen instead.
                AppController.getDisplay(controller).setCurrent(AppController.getContactList(controller, topic));
            } catch (IOException ioex) {
                AppController.getDisplay(controller).setCurrent(AppController.getErrorScreen());
            }
        }
    }
}
