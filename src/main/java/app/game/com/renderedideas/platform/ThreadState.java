package app.game.com.renderedideas.platform;

/** Set when the game thread is paused. */
public class ThreadState {
	/**
	 * A single static flag, shared by the whole program.
	 */
	public static boolean paused;
}
