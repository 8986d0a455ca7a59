/*
 * Help screen that picks the touch or key-based help image, depending on whether the MIDlet
 * reports touch support, and draws it centred on every paint. A press of key 101, 102 or 103, or
 * any pointer press, clears the selection in GameFlags and shows screen 302; show does the same
 * straight away. Pausing and resuming drive the main menu's music, which resumes only when sound
 * is enabled.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;
import media.com.renderedideas.platform.SpriteRenderer;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {

    private SpriteRenderer helpImage;

    public HelpScreen() {
        if (GameMIDlet.instance.isTouchSupported()) {
            helpImage = new SpriteRenderer("images/menu/helpScreen.png");
        } else {
            helpImage = new SpriteRenderer("images/menu/helpScreen_keys.png");
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void paint(Graphics g) {
        // Centring subtracts half the image size: a 240-wide display and a 200-wide image give x =
        // 20.
        SpriteRenderer.draw(g, helpImage,
                Display.width / 2 - helpImage.getWidth() / 2,
                Display.height / 2 - helpImage.getHeight() / 2);
    }

    @Override
    public void keyPressed(int keyCode) {
        if (keyCode == 103 || keyCode == 101 || keyCode == 102) {
            int touchX = Display.instance.touchPoint.x;
            int touchY = Display.instance.touchPoint.y;
            returnToMenu();
        }
    }

    @Override
    public void keyReleased(int keyCode) {}

    @Override
    public void pointerPressed(int x, int y) {
        returnToMenu();
    }

    @Override
    public void pointerDragged(int x, int y) {}

    private static void returnToMenu() {
        GameFlags.clearSelection();
        GameFlags.showScreen(302);
    }

    @Override
    public void onAccelerometer(double pitch, double roll) {}

    @Override
    public void show() {
        GameFlags.clearSelection();
        returnToMenu();
    }

    @Override
    public void onStateChanged(int keyCode) {}

    @Override
    public void onMessage(String name) {}

    @Override
    public void pointerReleased() {}

    @Override
    public void pause() {
        if (MainMenuScreen.menuMusic != null) {
            MainMenuScreen.menuMusic.pause();
        }
    }

    @Override
    public void resume() {
        // The null check covers menu music that was never created, and the sound flag keeps resume
        // from overriding a muted setting.
        if (MainMenuScreen.menuMusic != null && GameFlags.soundEnabled) {
            MainMenuScreen.menuMusic.resume();
        }
    }

    @Override
    public void destroy() {
        helpImage = null;
    }
}
