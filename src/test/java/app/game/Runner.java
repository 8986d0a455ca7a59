package app.game;

import static org.junit.Assert.assertTrue;

import harness.Phone;

/** Starts variant A and opens its screens through its screen manager. */
final class Runner {
    /**
     * Key codes as the canvas reports them for the phone's special keys; negative, so they never
     * meet the positive KEY_NUM codes.
     */
    static final int BACK = -11, SELECT = -5, SOFT1 = -6, SOFT2 = -7;

    static void start() throws Exception {
        Phone.start("media.com.renderedideas.platform.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Display.instance != null && Display.instance.screen != null, 5000));
    }

    static Screen screen() {
        return Display.instance.screen;
    }

    /** Opens screen id and lets it load. */
    static void show(int id) throws Exception {
        // Holds the display's lock so the switch is not interleaved with other code that locks the
        // display.
        synchronized (Display.instance) {
            GameFlags.showScreen(id);
        }
        Phone.frames(2);
    }

    /** The main menu's Play: the run-out, then the run loads and starts. */
    static void play() throws Exception {
        show(302);
        // The Play tap counts as taken once the menu music is let go (null); that is the run-out.
        menu(0, () -> MainMenuScreen.menuMusic == null);
        until(300, () -> screen() instanceof GameplayScreen && state() == 101);
    }

    /** Taps the menu button in slot i (0..4) of the current page and waits for the condition. */
    static void menu(int slot, Phone.Condition c) throws Exception {
        // Slots sit 39 pixels apart from y 108: slot 0 at 108, slot 2 at 186, slot 4 at 264.
        Phone.tap(170, 108 + 39 * slot, c);
    }

    /** The gameplay screen's state: 104 loading, 101 running, 103 paused, 102 game over, 105 save me (read between
     *  frames: the save-me overlay paints as 101). */
    static int state() throws Exception {
        synchronized (Display.instance) {
            return Phone.<Integer>field(GameplayScreen.class, "state");
        }
    }

    /** Restarts the run (the pause overlay's restart) on the tutorial map laid straight and empty but for the given
     *  columns from 1 on: platform, obstacle and pickup codes as LevelBuilder reads them (null: the real tutorial); the monster gone, no revive shield. */
    static Player lay(int[] platform, int[] obstacle, int[] pickup) throws Exception {
        synchronized (Display.instance) {
            // Column 0 keeps what the file holds; columns 1 to 209 are rewritten. Either all three
            // arrays are given or platform is null, since a null obstacle or pickup array with a
            // platform one fails.
            MapData m = new MapData(210, 3, 1, "/maps/tutorial.dat");
            int[][] layers = {platform, obstacle, pickup};
            for (int c = 1; c < 210 && platform != null; c++)
                for (int l = 0; l < 3; l++)
                    m.map[l][c] = (byte) (c <= layers[l].length ? layers[l][c - 1] : l == 0 ? 1 : 0);
            GameplayScreen.track.generator.tutorialMap = m;
            // The tutorial flag is forced on only for the restart so it picks the laid map; the
            // player's setting is put back after.
            boolean tutorial = GameFlags.showTutorial;
            GameFlags.showTutorial = true;
            Phone.call(GameplayScreen.instance, "restartGame");
            Phone.frames(2);
            GameFlags.showTutorial = tutorial;
        }
        GameplayScreen.instance.popup.active = false;
        GameplayScreen.instance.player.mDamageTimer = 0;
        return GameplayScreen.instance.player;
    }

    /** Runs frames until the condition holds (at most n); fails the test when it does not. */
    static void until(int n, Phone.Condition c) throws Exception {
        // Checks before each frame, so a condition already true costs no frame, and once more
        // after the last.
        for (int i = 0; i < n && !c.holds(); i++)
            Phone.frames(1);
        if (!c.holds())
            throw new AssertionError("not within " + n + " frames");
    }

    /** How far ahead of the player the tile is, along the way it runs. */
    static float ahead(Actor tile) {
        // The normal's components pick the axis the run follows; abs drops the direction's sign.
        return Math.abs(Mesh3D.getTranslationZ(tile.transform) * Player.surfaceNormal[2]) + Math.abs(Mesh3D.getTranslationX(tile.transform) * Player.surfaceNormal[0]);
    }

    /** The texts floating up in the HUD, each followed by "/". */
    static String texts() {
        String s = "";
        for (int i = 0; i < HudManager.queue.events.size(); i++)
            s += ((Event) HudManager.queue.events.elementAt(i)).text + "/";
        return s;
    }

    /** Runs into the next obstacle; the run ends at once, without the second of waiting. */
    static void crash() throws Exception {
        until(300, () -> Player.hasFallen);
        // A start time of 0 puts the fall long in the past, so the run ends on the next frame.
        Phone.set(GameplayScreen.instance.player, "fallStartTime", new Long(0));
        until(2, () -> state() != 101);
    }
}
