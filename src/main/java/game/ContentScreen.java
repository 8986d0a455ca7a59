package game;

/** The promotional content screen: the ad service is not rebuilt, so it has nothing to show. */
final class ContentScreen {
	/**
	 * Both methods do nothing, so calling them has no effect.
	 */
	static void init(ContentInfo content) {
	}

	void loadComplete() {
	}
}
