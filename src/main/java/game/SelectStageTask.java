package game;

final class SelectStageTask implements Runnable {

    private final LevelData level;
    private final LevelSelectScreen screen;

    SelectStageTask(LevelSelectScreen screen, LevelData level) {
        this.screen = screen;
        this.level = level;
    }

    public final void run() {
        PlatformUtils.pauseThread(Integer.parseInt(level.levelId));
        screen.loadComplete();
    }

}
