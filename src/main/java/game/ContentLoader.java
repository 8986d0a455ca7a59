package game;

/** Loads the promotional content: the ad service is not rebuilt, so it answers that there is none. */
final class ContentLoader {
	/**
	 * Always null; callers must handle the case of no content.
	 */
	static ContentInfo create() {
		return null;
	}
}
