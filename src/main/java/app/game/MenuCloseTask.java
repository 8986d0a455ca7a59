/*
 * Puts off AdScreen.finish on the stored screen until some thread runs this task.
 */
package app.game;

final class MenuCloseTask implements Runnable {
    private final AdScreen screen;

    MenuCloseTask(AdScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        AdScreen.finish(screen);
    }
}
