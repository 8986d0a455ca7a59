/*
 * Restarts a sound: the player is stopped, rewound to time 0 and started, so a sound already
 * playing begins again; any failure is printed and ignored.
 */
package media.com.renderedideas.platform;

/** Plays a sound from its start. */
class PlaybackTask implements Runnable {
	private SoundPlayer sound;

	PlaybackTask(SoundPlayer sound) {
		this.sound = sound;
	}

	public void run() {
		try {
			sound.player.stop();
			sound.player.setMediaTime(0);
			sound.player.start();
		} catch (Exception e) {
			System.out.println("errorSoundPlay->Sound:" + e);
		}
	}
}
