package game;

/** The promotional content screen: the ad service is not rebuilt, so it has nothing to show. */
final class LevelSelectScreen {
	static void init(LevelData content) {
	}

	void loadComplete() {
	}
}
