/*
 * Sleeps for the level's delay string parsed as an int, then calls loadComplete; a non-numeric
 * delay throws before the screen is told.
 */
package game;

final class SelectLevelTask implements Runnable {

    private final ContentInfo level;
    private final ContentScreen screen;

    SelectLevelTask(ContentScreen screen, ContentInfo level) {
        this.screen = screen;
        this.level = level;
    }

    public final void run() {
        PlatformUtils.pauseThread(Integer.parseInt(level.delay));
        screen.loadComplete();
    }

}
