/*
 * Runnable that waits for the level's delay, parsed from its string as an int, and then calls
 * proceed on the owning ContentScreen.
 */
package app.game;

final class ParseLevelTaskB implements Runnable {
    private final ContentScreen owner;
    private final ContentInfo level;

    ParseLevelTaskB(ContentScreen owner, ContentInfo level) {
        this.owner = owner;
        this.level = level;
    }

    public final void run() {
        PlatformService.pauseThread(Integer.parseInt(this.level.delay));
        this.owner.proceed();
    }
}
