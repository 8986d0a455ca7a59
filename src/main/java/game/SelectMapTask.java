package game;

final class SelectMapTask implements Runnable {

    private final LevelData level;
    private final LevelSelectScreen screen;

    SelectMapTask(LevelSelectScreen screen, LevelData level) {
        this.screen = screen;
        this.level = level;
    }

    public final void run() {
        PlatformUtils.pauseThread(Integer.parseInt(level.levelId));
        screen.loadComplete();
    }

}
