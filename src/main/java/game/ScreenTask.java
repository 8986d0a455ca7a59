package game;

/** Closes a content screen. */
final class ScreenTask implements Runnable {
	ScreenTask(GameScreen screen) {
	}

	public final void run() {
	}
}
