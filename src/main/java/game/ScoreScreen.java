/*
 * Paints the kept top name and score as two centred lines over the background, with a back button
 * at the bottom-left. Any pointer press, the back action, or key 101, 102 or 103 leaves through
 * onExit. onExit drops pending input and asks GameFlags for screen 302. Display.show then calls
 * onUnload here, which drops both images.
 */
package game;

import game.com.renderedideas.platform.GameImage;

import javax.microedition.lcdui.Graphics;

/** Screen 305: the kept top name and top score. */
final class ScoreScreen extends Screen {

    private GameImage background = new GameImage("/images/gui/defaultMenuBg.png");
    private GameImage backButton = new GameImage("images/gui/back.png");

    public final void update() {
    }

    public final void paint(Graphics g) {
        GameImage.draw(g, background, 0, 0);
        // The float score is truncated toward zero, so 987.6 shows as 987.
        String[] lines = {Display.instance.topName, String.valueOf((int) Display.instance.topScore)};
        for (int i = 0; i < lines.length; i++) {
            // Line i sits at (40 + 10i)% of the height, i.e. 128 for the name and 160 for the
            // score on a 320-high screen.
            GameFlags.font.drawString(lines[i], g, Display.width / 2 - GameFlags.font.stringWidth(lines[i]) / 2, Display.height * (40 + 10 * i) / 100);
        }
        GameImage.draw(g, backButton, 0, Display.height - backButton.getHeight());
    }

    public final void onKeyPressed(int key) {
        if (key == 102 || key == 101 || key == 103) {
            onExit();
        }
    }

    public final void onKeyReleased(int key) {
    }

    /**
     * Any touch leaves, wherever it lands; the back button's area is not hit-tested.
     */
    public final void onPointerPressed(int x, int y) {
        onExit();
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onExit() {
        GameFlags.clear();
        GameFlags.showScreen(302);
    }

    public final void onKeyRepeated(int key) {
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void onUnload() {
        background = null;
        backButton = null;
    }

    public final void onTilt(double x, double y) {
    }

    public final void onMessage(String text) {
    }
}
