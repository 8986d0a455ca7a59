package game;

/** Closes a content screen. */
final class ScreenTask implements Runnable {
	ScreenTask(AdScreen screen) {
	}

	/**
	 * Does nothing; the constructor keeps no reference to the screen.
	 */
	public final void run() {
	}
}
