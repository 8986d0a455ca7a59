package game;

import static org.junit.Assert.assertTrue;

import harness.Phone;

import javax.microedition.lcdui.TextBox;

import game.com.renderedideas.platform.GameMIDlet;

/** Starts variant B, opens its screens through its screen manager and lays its map. */
final class Driver {
    /**
     * Key codes as the canvas reports them; the arrows are -1 to -4.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT1 = -6, SOFT2 = -7, BACK = -11;
    static final int PLAY = 101, GAMEOVER = 102, PAUSED = 103, INIT = 104, REVIVE = 105;

    /** Starts the MIDlet, or starts it again on the same phone once it has exited, and waits for its story. */
    static void start() throws Exception {
        // Kept so the wait needs a new display; the old one's splash screen would pass at once
        // after a restart.
        Display old = Display.instance;
        if (old == null) {
            Phone.start("game.com.renderedideas.platform.GameMIDlet");
        } else {
            Phone.restart();
        }
        assertTrue(Phone.waitFor(() -> Display.instance != old && screen() instanceof SplashScreen && Phone.<Integer>field(screen(), "state") == 1, 5000));
    }

    static Screen screen() {
        return Display.instance.screen;
    }

    /** Opens screen id through the screen manager, on the canvas, and lets it load. */
    static void show(int id) throws Exception {
        // After another displayable, such as the options Form or the name TextBox, the canvas is
        // made current again. setCurrent may take effect later, hence the wait.
        if (GameMIDlet.instance.display.getCurrent() != Display.instance)
            GameMIDlet.instance.display.setCurrent(Display.instance);
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() == Display.instance, 3000));
        synchronized (Display.instance) {
            GameFlags.showScreen(id);
        }
        Phone.frames(2);
    }

    /** Taps the menu button in slot i (0..4) of the current page and waits for the condition. */
    static void menu(int slot, Phone.Condition c) throws Exception {
        Phone.tap(170, 108 + 39 * slot, c);
    }

    /** The gameplay screen's state: 104 loading, 101 running, 103 paused, 102 game over, 105 save me. */
    static int state() throws Exception {
        synchronized (Display.instance) {
            return Phone.<Integer>field(GameplayScreen.class, "mState");
        }
    }

    /** Starts a run from the menu's Play, with the tutorial on or off, and lets it load. */
    static GameplayScreen run(boolean tutorial) throws Exception {
        GameFlags.showTutorial = tutorial;
        show(302);
        menu(0, () -> Phone.<Boolean>field(screen(), "started"));
        until(() -> screen() instanceof GameplayScreen && state() == PLAY, 300);
        return GameplayScreen.instance;
    }

    /** Writes map codes into one layer of the current map, in the columns after the laid tiles. */
    static void lay(int layer, int... codes) {
        // Writes from position + 1 without a bounds check; codes past the track's end throw.
        Track t = GameplayScreen.track.mapGenerator.currentTrack;
        for (int i = 0; i < codes.length; i++)
            t.data[layer][t.position + 1 + i] = (byte) codes[i];
    }

    /** Runs frames until the condition holds (at most max frames). */
    static void until(Phone.Condition c, int max) throws Exception {
        // Checks before each frame, so a condition already true costs no frame; the message names
        // the screen and state when max is reached.
        for (int i = 0; !c.holds(); i++) {
            if (i == max)
                throw new AssertionError("not reached in " + max + " frames on " + screen() + " " + state());
            Phone.frames(1);
        }
    }

    /** The depth of tile i ahead of the player. */
    static float depth(int i) {
        return Math.abs(Mesh3D.getZ(GameWorld.spriteList.tileAt(i).transform));
    }

    /** A run on a straight, empty track with the monster gone. */
    static GameplayScreen straightRun() throws Exception {
        return straightRun(false);
    }

    static GameplayScreen straightRun(boolean tutorial) throws Exception {
        GameplayScreen s = run(tutorial);
        synchronized (Display.instance) {
            // Sixty solid columns with no obstacles or pickups, laid under the lock so no frame
            // sees them half written.
            int[] ones = new int[60];
            java.util.Arrays.fill(ones, 1);
            lay(0, ones);
            lay(1, new int[60]);
            lay(2, new int[60]);
            s.obstacles.isActive = false;
        }
        return s;
    }

    /** Runs into a gap and waits for the end of the fall. */
    static void fall() throws Exception {
        // One solid column, then a gap.
        lay(0, 1, 0);
        until(() -> Player.isCrashing, 300);
        // Five seconds for the fall to end the run.
        assertTrue(Phone.waitFor(() -> state() != PLAY, 5000));
    }

    /** Types the text into the name box the game shows and chooses the command. */
    static void name(String text, String command) throws Exception {
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() instanceof TextBox, 3000));
        ((TextBox) GameMIDlet.instance.display.getCurrent()).setString(text);
        Phone.command(command);
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() == Display.instance, 3000));
    }
}
