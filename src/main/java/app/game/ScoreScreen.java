/*
 * Draws the kept player name and top score centred over a background, with a back button at the
 * bottom-left. Any pointer press, the back action, or key 101, 102 or 103 returns to screen 302.
 * Returning first drops pending input through clearSelection. Then showScreen builds the menu and
 * calls destroy here, which releases both sprites.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import media.com.renderedideas.platform.SpriteRenderer;

/** Screen 305: the kept top name and top score. */
final class ScoreScreen extends Screen {

    private SpriteRenderer background;
    private SpriteRenderer backButton;

    ScoreScreen() {
        background = new SpriteRenderer("/images/gui/defaultMenuBg.png");
        backButton = new SpriteRenderer("images/gui/back.png");
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        SpriteRenderer.draw(g, background, 0, 0);
        String name = Display.instance.playerName;
        // The float score is truncated toward zero for display, so 1234.9 shows as 1234.
        String score = String.valueOf((int) Display.instance.topScore);
        // Each line is centred by subtracting half its measured width from mid-screen; the two
        // lines sit at 40% and 50% of the height, e.g. 128 and 160 on a 320-high screen.
        GameFlags.font.draw(name, g, Display.width / 2 - GameFlags.font.measureWidth(name) / 2, Display.height * 40 / 100);
        GameFlags.font.draw(score, g, Display.width / 2 - GameFlags.font.measureWidth(score) / 2, Display.height * 50 / 100);
        SpriteRenderer.draw(g, backButton, 0, Display.height - backButton.getHeight());
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == 102 || keyCode == 101 || keyCode == 103) {
            returnToMenu();
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Any touch leaves, wherever it lands; the back button's area is not hit-tested.
     */
    public final void pointerPressed(int x, int y) {
        returnToMenu();
    }

    public final void pointerReleased() {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void show() {
        returnToMenu();
    }

    public final void onStateChanged(int state) {
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void destroy() {
        background = null;
        backButton = null;
    }

    public final void onAccelerometer(double x, double y) {
    }

    public final void onMessage(String msg) {
    }

    private static void returnToMenu() {
        GameFlags.clearSelection();
        GameFlags.showScreen(302);
    }
}
