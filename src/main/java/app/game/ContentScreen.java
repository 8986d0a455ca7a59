package app.game;

/** The promotional content screen of the ad service. */
final class ContentScreen {
    /**
     * Proceeding does nothing: callers get no state change and no callback.
     */
    void proceed() {
    }
}
