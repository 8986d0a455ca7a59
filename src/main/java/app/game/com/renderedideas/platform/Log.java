package app.game.com.renderedideas.platform;

import game.com.renderedideas.platform.Settings;

/** The kept settings under the name MainMenuScreen uses. */
public class Log extends Settings {
	/**
	 * Stores the value under the key through the inherited put.
	 */
	public static void write(String key, String value) {
		put(key, value);
	}
}
