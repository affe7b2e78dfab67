package selnoVo;

final class MenuRefreshAction implements Task {

    private MenuScreen2 menu;

    public final void run() {
        menu.refresh();
    }

     MenuRefreshAction(MenuScreen2 menu) {
        this.menu = menu;
    }
}
