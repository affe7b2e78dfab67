package selnoVo;

final class StaticCallAction implements Task {

    public final void run() {
        ServerLink.connect();
    }

     StaticCallAction(GameCore game) {
    }
}
