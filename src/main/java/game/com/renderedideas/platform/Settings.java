package game.com.renderedideas.platform;

import game.PersistentStore;

/** The kept settings: one String to String store in RMS, written at each put; opened at first use. */
public class Settings {
	private static PersistentStore store;

	private static PersistentStore open() {
		// Opened once, on the first get or put.
		if (store == null)
			store = new PersistentStore("TempleRush3D");
		return store;
	}

	public static String get(String key) {
		return (String) open().get(key);
	}

	public static void put(String key, String value) {
		open().put(key, value);
		// Every put saves the whole store. open() has just set store, so it is not null here.
		store.save();
	}
}
