/*
 * Handles commands on a list screen: Back returns to the controller's main list, while the list's
 * select command loads the chosen entry on a new thread. Each element of items is a String array
 * for the list row at the same index, and it is passed to AppController.loadList. beginLoad runs
 * with the current screen before the thread starts. Afterwards the shared load state's cancelled
 * flag decides whether the result or an error alert is shown.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ListSelectListener implements CommandListener {

    public final AppController controller;
    private final Vector items;
    private final List list;

    public ListSelectListener(AppController controller, Vector items, List list) {
        this.controller = controller;
        this.items = items;
        this.list = list;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            AppController.getDisplay(controller).setCurrent(AppController.getMainList(controller));
            return;
        }
        if (command == List.SELECT_COMMAND) {
            AppController.beginLoad(controller, displayable);

            final AppController app = controller;
            final Displayable current = displayable;
            final Vector localItems = items;
            // Final copies let the anonymous thread read these values after commandAction returns.
            final List localList = list;
            new Thread() {

                public final void run() {
                    Displayable result = null;
                    try {
                        result = AppController.loadList(app, current,
                                (String[]) localItems.elementAt(localList.getSelectedIndex()));
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        // A cancelled load shows nothing. Otherwise the alert is shown, and
                        // current returns when it is dismissed.
                        if (!AppController.getLoadState(app).cancelled) {
                            AppController.getDisplay(app).setCurrent(
                                    new Alert("Error", "The list could not be loaded.", null, AlertType.ERROR), current);
                        }
                        return;
                    }
                    if (!AppController.getLoadState(app).cancelled) {
                        AppController.getDisplay(app).setCurrent(result);
                    }
                }
            }.start();
        }
    }

    public static AppController getController(ListSelectListener listener) {
        return listener.controller;
    }
}
