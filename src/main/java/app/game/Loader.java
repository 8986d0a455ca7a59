package app.game;

/** The ad service's content loader: there is no content. */
final class Loader {
    /**
     * Always returns null, so callers must handle the no-content case.
     */
    static ContentInfo load() {
        return null;
    }
}
