/*
 * Stops the sound's player without rewinding, so it halts where it is; a failure is printed and
 * ignored.
 */
package media.com.renderedideas.platform;

/** Stops a sound where it is. */
class LoadTask implements Runnable {
	private SoundPlayer sound;

	LoadTask(SoundPlayer sound) {
		this.sound = sound;
	}

	public void run() {
		try {
			sound.player.stop();
		} catch (Exception e) {
			System.out.println("errorSoundStop->Sound:" + e);
		}
	}
}
