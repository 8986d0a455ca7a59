package app.game;

final class MenuCloseTask implements Runnable {
    private final MenuScreen screen;

    MenuCloseTask(MenuScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        MenuScreen.finish(screen);
    }
}
