package game.com.renderedideas.platform;

/** The kept settings under the names of package game. */
public class Logger extends Settings {
	public static String getValue(String key) {
		return get(key);
	}

	public static void setValue(String key, String value) {
		put(key, value);
	}

	public static void log(String key, String value) {
		// Same as setValue: stored and saved at once.
		put(key, value);
	}
}
