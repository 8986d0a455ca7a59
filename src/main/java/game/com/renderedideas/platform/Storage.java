package game.com.renderedideas.platform;

/** The kept settings under the names NokiaStore uses. */
public class Storage extends Settings {
	public static void set(String key, String value) {
		// Same as put: saved at once.
		put(key, value);
	}
}
