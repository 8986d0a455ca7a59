package app.game;

/** A promotional content record of the ad service. */
final class ContentInfo {
    /**
     * Package-visible fields are set directly, and nothing here checks them.
     */
    String[] resources;
    String delay;
    String link;
    Object content;
}
