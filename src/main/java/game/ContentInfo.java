package game;

/** Promotional content: the ad service is not rebuilt, so there is none. */
final class ContentInfo {
	/**
	 * ContentLoader.create returns null, so it never builds one.
	 */
	Object image;
	String url, delay;
	String[] resources;
}
