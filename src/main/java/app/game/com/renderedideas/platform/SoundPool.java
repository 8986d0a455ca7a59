/*
 * Maps Integer sound ids to SoundPlayer objects; get returns null for an id never put, and putting
 * an id again replaces its sound.
 */
package app.game.com.renderedideas.platform;

import java.util.Hashtable;

import media.com.renderedideas.platform.SoundPlayer;

/** The loaded sounds by id. */
public class SoundPool {
	public Hashtable sounds = new Hashtable();

	public void put(Integer id, SoundPlayer sound) {
		sounds.put(id, sound);
	}

	public Object get(Integer id) {
		return sounds.get(id);
	}
}
