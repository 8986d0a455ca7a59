package game;

import app.game.com.renderedideas.platform.Music;

/** Global flags and the screen manager. */
public final class GameFlags {
	static BitmapFont font;
	public static BitmapFont hudFont;
	public static boolean showTutorial;
	/**
	 * Sound starts on; MainMenuScreen's Sound button turns it on and off.
	 */
	static boolean soundEnabled = true;
	public static boolean touch;
	static boolean autoRestart;
	public static int totalCoins;
	static Music music;
	static ContentInfo content;

	/** Drops the input under way before a screen changes. */
	static void clear() {
		Display.instance.clear();
	}

	/** Opens screen 302 menu, 303 help, 304 credits, 305 score or 306 gameplay, freeing the old one. */
	static void showScreen(int id) {
		// Any id outside 302 to 305 opens gameplay; the new screen is built before the old one is
		// unloaded.
		Display.instance.show(id == 302 ? new MainMenuScreen() : id == 303 ? new HelpScreen()
				: id == 304 ? new CreditsScreen() : id == 305 ? new ScoreScreen() : new GameplayScreen());
	}
}
