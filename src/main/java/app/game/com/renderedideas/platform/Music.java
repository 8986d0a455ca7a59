/*
 * Gives SoundPlayer the names the game calls: play and reset both start playback through
 * startPlaybackThread, stop is the same as pause, and release unloads. Pause and resume act on the
 * inherited player and print any exception instead of throwing it.
 */
package app.game.com.renderedideas.platform;

import media.com.renderedideas.platform.SoundPlayer;

/** Music: a SoundPlayer on path + ".wav"; loops -1 plays it forever. */
public class Music extends SoundPlayer {
	public Music(int volume, String path, int loops) {
		super(volume, path + ".wav", loops);
	}

	/** Plays from the start. */
	public void play() {
		startPlaybackThread();
	}

	public void reset() {
		play();
	}

	public void pause() {
		try {
			player.stop();
		} catch (Exception e) {
			System.out.println("errorSoundPause->Sound:" + e);
		}
	}

	/**
	 * stop only pauses the player, so a later resume continues rather than rewinding.
	 */
	public void stop() {
		pause();
	}

	public void resume() {
		try {
			player.start();
		} catch (Exception e) {
			System.out.println("errorSoundResume->Sound:" + e);
		}
	}

	public void release() {
		unload();
	}
}
