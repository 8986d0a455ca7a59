/*
 * Plays a keypad-only session end to end. With touch reported off, direction keys step the
 * on-screen cursor and SELECT or the soft keys act where it stands, walking the splash, main menu,
 * score screen, options page and help, then into a run that is paused and resumed. Every step
 * waits on a predicate over the live screen or run state, so each press relies on the screen the
 * previous one reached.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import game.com.renderedideas.platform.GameMIDlet;

/** Variant B: on a phone without a touch screen the keys move the cursor and fire presses at it. */
public class KeypadTest {
    /** Presses the key times times and waits for the cursor to stand at (x, y). */
    static void cursor(int key, int times, int x, int y) throws Exception {
        for (int i = 0; i < times; i++)
            Phone.press(key);
        // Only the position after the last press is checked, polled for up to 3000 ms.
        assertTrue(Phone.waitFor(() -> Display.instance.cursorPosition.x == x && Display.instance.cursorPosition.y == y, 3000));
    }

    @Test
    public void keysMoveTheCursorAndFirePressesAtIt() throws Exception {
        Phone.startKeypad("game.com.renderedideas.platform.GameMIDlet");
        assertFalse(GameMIDlet.instance.isTouchSupported());
        assertTrue(Phone.waitFor(() -> screen() instanceof SplashScreen && Display.instance.showCursor, 3000));
        Phone.press(Canvas.KEY_NUM5, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        cursor(RIGHT, 1, 132, 160);
        Phone.press(SELECT, () -> screen() instanceof ScoreScreen);
        Phone.press(SELECT, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        cursor(RIGHT, 1, 132, 160);
        cursor(DOWN, 5, 132, 220);
        Phone.press(SELECT, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        cursor(UP, 10, 132, 100);
        Phone.press(SELECT, () -> screen() instanceof HelpScreen);
        // Pixel (120, 160) of the 240-pixel-wide frame sits at index 160 * 240 + 120 = 38520; the
        // mask drops the alpha byte.
        assertEquals(0x6E3C3C, Phone.shot()[160 * 240 + 120] & 0xFFFFFF);
        Phone.press(SOFT2, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        cursor(RIGHT, 1, 132, 160);
        cursor(UP, 4, 132, 112);
        // Cleared before the run starts so the run plays map tracks rather than the tutorial.
        GameFlags.showTutorial = false;
        Phone.press(SELECT, () -> MainMenuScreen.menuSound == null);
        Phone.frames(200);
        assertTrue(Phone.waitFor(() -> state() == PLAY, 5000));
        // During play the cursor is hidden; the pause that follows brings it back.
        assertFalse(Display.instance.showCursor);
        Phone.press(SOFT1, () -> state() == PAUSED && Display.instance.showCursor);
        cursor(UP, 5, 120, 100);
        Phone.press(SELECT, () -> state() == PLAY);
        assertTrue(Phone.<Integer>field(screen(), "mCountdown") > 0);
    }
}
