package selnoVo;

final class RefreshListAction implements Task {
    private MenuScreen2 owner;

    RefreshListAction(MenuScreen2 screen) {
        owner = screen;
    }

    public final void run() {
        MenuScreen2.select(owner, MenuScreen2.defaultIndex);
    }
}
