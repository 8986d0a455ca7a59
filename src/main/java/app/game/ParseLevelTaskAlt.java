/*
 * Runnable that parses the level's delay string as an int, pauses that long, then tells its owning
 * ContentScreen to proceed.
 */
package app.game;

final class ParseLevelTaskAlt implements Runnable {
    private final ContentScreen owner;
    private final ContentInfo level;

    ParseLevelTaskAlt(ContentScreen owner, ContentInfo level) {
        this.owner = owner;
        this.level = level;
    }

    public final void run() {
        PlatformService.pauseThread(Integer.parseInt(this.level.delay));
        this.owner.proceed();
    }
}
