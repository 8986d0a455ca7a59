/*
 * Checks the touch-phone menu flow on one MIDlet that begin() starts once before all tests: the
 * splash prompt, each main-menu entry, the options toggles, and the help, credits and score
 * screens with their ways back. The tests share that state and run in name order, each opening its
 * own screen with show. The last one presses BACK on page zero, which ends the MIDlet, so it must
 * stay last.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

/** Variant B: start, main menu, options, help, credits and score screens (touch phone). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void begin() throws Exception {
        start();
    }

    /**
     * Reads the current screen's menuPage field by reflection; entry 3 on page 0 switches it to 1.
     */
    static int page() throws Exception {
        return Phone.<Integer>field(screen(), "menuPage");
    }

    @Test
    public void a_startShowsStoryAndBlinkingPromptThenMenu() throws Exception {
        assertTrue(screen() instanceof SplashScreen);
        Phone.frames(60);
        // After 60 frames all three offsets are back at zero.
        assertArrayEquals(new int[3], Phone.<int[]>field(screen(), "offsets"));
        // The drawn frame depends on the time elapsed since stateStart, which is a double, so
        // moving it 1100 ms into the past must change the frame without waiting.
        Phone.set(screen(), "stateStart", (double) System.currentTimeMillis());
        int[] shown = Phone.shot();
        Phone.set(screen(), "stateStart", System.currentTimeMillis() - 1100.0);
        assertFalse(java.util.Arrays.equals(shown, Phone.shot()));
        Phone.tap(120, 160, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void b_menuPageZero() throws Exception {
        show(302);
        menu(1, () -> screen() instanceof ScoreScreen);
        show(302);
        menu(2, () -> screen() instanceof CreditsScreen);
        show(302);
        menu(3, () -> page() == 1);
    }

    @Test
    public void c_optionsPage() throws Exception {
        show(302);
        menu(3, () -> page() == 1);
        // Samples the option icon at (200, 147) before toggling, so the repaint is checked in the
        // pixel and not only in the flag.
        int icon = Phone.shot()[147 * 240 + 200];
        menu(1, () -> !GameFlags.soundEnabled);
        assertNotEquals(icon, Phone.shot()[147 * 240 + 200]);
        menu(1, () -> GameFlags.soundEnabled);
        boolean tutorial = GameFlags.showTutorial;
        icon = Phone.shot()[186 * 240 + 200];
        // Compared against the value read before, so the step holds whichever way the flag
        // started.
        menu(2, () -> GameFlags.showTutorial != tutorial);
        assertNotEquals(icon, Phone.shot()[186 * 240 + 200]);
        // Entry 3 replaces the canvas with a Form, and that Form's Back command must put the
        // canvas back on the display.
        menu(3, () -> GameMIDlet.instance.display.getCurrent() instanceof Form);
        Phone.command("Back");
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() == Display.instance, 3000));
        menu(4, () -> page() == 0);
        menu(3, () -> page() == 1);
        // BACK on the options page goes to page 0 rather than leaving the menu.
        Phone.press(BACK, () -> page() == 0);
        menu(3, () -> page() == 1);
        menu(0, () -> screen() instanceof HelpScreen);
        // The toggle is stored under showTutorial as the string form of the boolean.
        assertEquals("" + !tutorial, Logger.get("showTutorial"));
    }

    @Test
    public void d_helpReturnsToMenu() throws Exception {
        int[] keys = {BACK, SELECT, SOFT1, SOFT2};
        for (int i = 0; i < keys.length; i++) {
            show(303);
            Phone.press(keys[i], () -> screen() instanceof MainMenuScreen);
        }
        show(303);
        Phone.tap(120, 160, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void e_creditsScrollAndReturn() throws Exception {
        show(304);
        // Holding the canvas lock keeps the game loop from advancing, so only Phone.frames steps
        // the scroll and each step can be counted.
        synchronized (Display.instance) {
            int y = Phone.<Integer>field(screen(), "scrollY");
            Phone.frames(1);
            // One frame moves the text up by 2.
            assertEquals(y - 2, (int) Phone.<Integer>field(screen(), "scrollY"));
            // Steps until scrollY jumps above its start, capped at 2000 frames; the jump must land
            // exactly on Display.height, where the text starts again.
            for (int i = 0; i < 2000 && Phone.<Integer>field(screen(), "scrollY") <= y; i++)
                Phone.frames(1);
            assertEquals(Display.height, (int) Phone.<Integer>field(screen(), "scrollY"));
        }
        // A press starts a drag, and dragging down by 100 pixels must raise scrollY.
        Phone.display().pointerPressed(200, 100);
        assertTrue(Phone.waitFor(() -> Phone.<Boolean>field(screen(), "dragging"), 3000));
        int held = Phone.<Integer>field(screen(), "scrollY");
        Phone.display().pointerDragged(200, 200);
        assertTrue(Phone.waitFor(() -> Phone.<Integer>field(screen(), "scrollY") > held, 3000));
        Phone.display().pointerReleased(200, 200);
        Phone.tap(30, 305, () -> screen() instanceof MainMenuScreen);
        int[] keys = {SELECT, SOFT1, SOFT2, BACK};
        for (int i = 0; i < keys.length; i++) {
            show(304);
            Phone.press(keys[i], () -> screen() instanceof MainMenuScreen);
        }
    }

    @Test
    public void f_scoreShowsBestAndReturns() throws Exception {
        show(302);
        menu(1, () -> screen() instanceof ScoreScreen);
        int[] before = Phone.shot();
        Display.instance.topName = "Ann";
        Display.instance.topScore = 4321;
        // Setting the best name and score must change the drawn score screen.
        assertFalse(java.util.Arrays.equals(before, Phone.shot()));
        Phone.press(BACK, () -> screen() instanceof MainMenuScreen);
        show(305);
        Phone.tap(120, 160, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void g_backKeyOnPageZeroQuits() throws Exception {
        show(302);
        Phone.display().keyPressed(BACK);
        assertTrue(Phone.waitFor(Phone::exited, 3000));
    }
}
