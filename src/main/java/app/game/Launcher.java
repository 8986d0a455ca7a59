package app.game;

/** Shows promotional content; there is none to show. */
final class Launcher {
    /**
     * Takes the content but does nothing with it, so null is accepted.
     */
    static void launch(ContentInfo content) {
    }
}
