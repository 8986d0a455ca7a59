/*
 * Shows a single centered help image, picking the touch or keypad version from device touch
 * support, and leaves for screen 302 on any tap or on key codes 101 to 103 after clearing
 * GameFlags. While hidden it pauses the shared main menu music and resumes it on show only if
 * sound is enabled.
 */
package game;

import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/*
 * Help screen
 */
public final class HelpScreen extends Screen {

    private GameImage image;

    public HelpScreen() {
        if (GameMIDlet.instance.isTouchSupported()) {
            image = new GameImage("images/menu/helpScreen.png");
        } else {
            image = new GameImage("images/menu/helpScreen_keys.png");
        }
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        // Centering: a 200-pixel image on a 240-pixel display gives x = 120 - 100 = 20.
        int x = Display.width / 2 - image.getWidth() / 2;
        int y = Display.height / 2 - image.getHeight() / 2;
        GameImage.draw(graphics, image, x, y);
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case 103:
            case 101:
            case 102:
                int x = Display.instance.lastTouch.x;
                int y = Display.instance.lastTouch.y;
                dismiss();
                break;
        }
    }

    public final void onKeyReleased(int key) {
    }

    public final void onPointerPressed(int x, int y) {
        dismiss();
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    /**
     * Exiting routes through dismiss, so it lands on the same screen 302 as a tap.
     */
    public final void onExit() {
        GameFlags.clear();
        dismiss();
    }

    public final void onKeyRepeated(int key) {
    }

    public final void onHide() {
        if (MainMenuScreen.menuSound != null) {
            MainMenuScreen.menuSound.pause();
        }
    }

    public final void onShow() {
        if (MainMenuScreen.menuSound != null && GameFlags.soundEnabled) {
            MainMenuScreen.menuSound.resume();
        }
    }

    public final void onUnload() {
        image = null;
    }

    public final void onTilt(double angleX, double angleY) {
    }

    public final void onMessage(String msg) {
    }

    /**
     * Static, so it acts only on global state: flags are cleared before the next screen is
     * requested.
     */
    private static void dismiss() {
        GameFlags.clear();
        GameFlags.showScreen(302);
    }
}
