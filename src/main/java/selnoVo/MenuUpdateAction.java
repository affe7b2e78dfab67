package selnoVo;

final class MenuUpdateAction implements Task {

    private MenuScreen2 menu;

    public final void run() {
        menu.update();
    }

     MenuUpdateAction(MenuScreen2 menu) {
        this.menu = menu;
    }
}
