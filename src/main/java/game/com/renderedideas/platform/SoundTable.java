package game.com.renderedideas.platform;

import java.util.Hashtable;

import app.game.com.renderedideas.platform.SoundPool;

/** The sound pool under the names of package game. */
public class SoundTable extends SoundPool {
	/**
	 * The same Hashtable object as the inherited sounds, not a copy.
	 */
	public Hashtable entries = sounds;
}
