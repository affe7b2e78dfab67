package selnoVo;

import javax.microedition.midlet.MIDlet;

final class ExitAction implements Task {

    public final void run() {
        ((MIDlet) TerrainMidlet.instance).notifyDestroyed();
    }

     ExitAction(MainMenu menu) {
    }
}
