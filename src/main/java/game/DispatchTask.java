package game;

import java.util.TimerTask;

/** The water splash after a fall (twin app.game.DelayedTask). */
final class DispatchTask extends TimerTask {
	DispatchTask(Player player) {
	}

	/**
	 * Plays the water sound when the timer fires; the player passed in is not kept.
	 */
	public final void run() {
		SoundManager.play(GameEvents.waterSound);
	}
}
