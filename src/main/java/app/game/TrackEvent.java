package app.game;

/** An analytics event: the page and the action with its label. */
final class TrackEvent {
    /**
     * Tracker.send reads these to fill the page and event parameters.
     */
    String page;
    String action;
    String label;

    TrackEvent(String page, String action, String label, Object value) {
        this.page = page;
        this.action = action;
        this.label = label;
    }
}
