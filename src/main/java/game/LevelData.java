package game;

/** Promotional content: the ad service is not rebuilt, so there is none. */
final class LevelData {
	Object image;
	String url, levelId;
	String[] resources;
}
