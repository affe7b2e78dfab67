package selnoVo;

final class ThreadReplyAction implements Task {
    private PlayerListPanel list;

    ThreadReplyAction(PlayerListPanel panel) {
        list = panel;
    }

    public final void run() {
        BuildListAction targ = (BuildListAction)list.items.elementAt(list.selected);
        String body;
        if ((body = MainScreen.inputScreen.input.text()).length() == 0) {
            return;
        }
        ServerSession.get().sendMessage(targ.session, body);
        targ.sent = true;
        MainScreen.showMessage("\u0110\u00e3 g\u1eedi tin nh\u1eafn");
        MainScreen.messageTimer = 100;
    }
}
