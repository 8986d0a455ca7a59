package game.com.renderedideas.platform;

import media.com.renderedideas.platform.SoundPlayer;

/** A sound effect under the name SoundManager uses. */
public class TrackerEvent extends SoundPlayer {
	public TrackerEvent(int volume, String fileName, int loopCount) {
		super(volume, fileName, loopCount);
	}
}
