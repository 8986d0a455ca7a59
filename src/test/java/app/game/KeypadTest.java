/*
 * Drives variant A through the Phone harness on a phone without a touch screen. From the intro,
 * key 5 opens the menu; the direction keys then move the cursor and select fires presses at it to
 * reach scores, options, help and a run whose tutorial hint names keys 4 and 6.
 */
package app.game;

import static app.game.Runner.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import media.com.renderedideas.platform.GameMIDlet;

/** Variant A: on a phone without a touch screen the keys move the cursor and fire presses at it. */
public class KeypadTest {
    static final int UP = -1, DOWN = -2, RIGHT = -4;

    /** Moves the cursor with the key, times times. */
    static void keys(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // x + 1000 * y changes whenever either coordinate does, so each press waits until the
            // cursor has really moved.
            final int at = Display.instance.cursor.x + 1000 * Display.instance.cursor.y;
            Phone.press(key, () -> Display.instance.cursor.x + 1000 * Display.instance.cursor.y != at);
        }
    }

    @Test
    public void keysMoveTheCursorAndFirePressesAtIt() throws Exception {
        Phone.startKeypad("media.com.renderedideas.platform.GameMIDlet");
        assertFalse(GameMIDlet.instance.isTouchSupported());
        assertTrue(Phone.waitFor(() -> screen() instanceof IntroScreen && Display.instance.softKeysEnabled, 3000));
        // Key 5 maps to code 108, which takes the intro on to the menu.
        Phone.press(Canvas.KEY_NUM5, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        // The menu puts the cursor at (120, 160); one step right is 12 pixels, a twentieth of 240.
        assertEquals(120, Display.instance.cursor.x);
        assertEquals(160, Display.instance.cursor.y);
        keys(RIGHT, 1);
        Phone.press(SELECT, () -> screen() instanceof ScoreScreen);
        Phone.press(SELECT, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        keys(RIGHT, 1);
        keys(DOWN, 5);
        // Back on the menu the cursor starts again at y 160, and five 12-pixel steps down give
        // 220.
        assertEquals(220, Display.instance.cursor.y);
        Phone.press(SELECT, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        // Ten steps up move it 120 pixels, to y 100.
        keys(UP, 10);
        Phone.press(SELECT, () -> screen() instanceof HelpScreen);
        // The shot has 240 pixels per row, so this index is the pixel at (120, 160).
        assertEquals(0x6E3C3C, Phone.shot()[160 * 240 + 120] & 0xFFFFFF);
        Phone.press(SOFT2, () -> screen() instanceof MainMenuScreen);
        Phone.frames(2);
        keys(RIGHT, 1);
        keys(UP, 4);
        Phone.press(SELECT, () -> MainMenuScreen.menuMusic == null);
        Phone.frames(200);
        assertTrue(Phone.waitFor(() -> state() == 101, 5000));
        assertFalse(Display.instance.softKeysEnabled);
        synchronized (Display.instance) {
            // Holding the canvas monitor stops the loop while the track is advanced to its first
            // hint.
            while (GameplayScreen.track.generator.hintIndex == 0)
                GameplayScreen.track.advance();
            assertTrue(texts(), texts().endsWith("Press 4/or 6/to turn/"));
        }
        Phone.press(SOFT1, () -> state() == 103 && Display.instance.softKeysEnabled);
        keys(UP, 5);
        Phone.press(SELECT, () -> state() == 101 && Phone.<Integer>field(screen(), "countdown") > 0);
    }
}
