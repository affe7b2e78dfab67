package selnoVo;

final class ReturnAction implements Task {

    private MenuScreen2 menu;

    public final void run() {
        menu.switchTo((byte) 0, MenuScreen2.rootMenu);
    }

     ReturnAction(MenuScreen2 menu) {
        this.menu = menu;
    }
}
