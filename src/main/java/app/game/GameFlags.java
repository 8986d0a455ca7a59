package app.game;

import app.game.com.renderedideas.platform.Music;

/** Global flags and the screen manager. */
public final class GameFlags {
    public static BitmapFont font;
    public static BitmapFont hudFont;
    public static boolean showTutorial;
    public static boolean soundEnabled = true;
    public static boolean touchControls;
    static boolean fullVersion;
    public static int totalCoins;
    static Music music;
    static ContentInfo content;

    /** Drops the input under way before a screen changes. */
    static void clearSelection() {
        // Called before each menu action so input under way doesn't carry into the next screen.
        Display.instance.clear();
    }

    /** Opens screen 302 menu, 303 help, 304 credits, 305 score or 306 gameplay, destroying the old one. */
    static void showScreen(int id) {
        // The old screen is destroyed only after its replacement is installed, so its destroy runs
        // while the new one is current.
        Screen old = Display.instance.screen;
        if (id == 302)
            Display.instance.screen = new MainMenuScreen();
        else if (id == 303)
            Display.instance.screen = new HelpScreen();
        else if (id == 304)
            Display.instance.screen = new CreditsScreen();
        else if (id == 305)
            Display.instance.screen = new ScoreScreen();
        else if (id == 306)
            Display.instance.screen = new GameplayScreen();
        old.destroy();
    }
}
