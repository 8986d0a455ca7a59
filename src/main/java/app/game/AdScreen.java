/*
 * A Screen whose update, paint, input and lifecycle callbacks all do nothing. Its behaviour lives
 * in destroy, which drops its two sprite references, and in command handling, where a non-null
 * command marks the screen finished. The static finish helper lets other classes in the package
 * end a screen through the same private path. Within this class the finished flag only ever goes
 * from false to true.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import media.com.renderedideas.platform.SpriteRenderer;

public final class AdScreen extends Screen {

    // ── Fields ────────────────────────────────────────────────────────────────
    private boolean            finished;    // set true when this screen ends
    private SpriteRenderer     background;
    private SpriteRenderer     foreground;

    // ── Screen lifecycle ──────────────────────────────────────────────────────

    public void pointerReleased() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        ((ContentInfo) null).content = null;
        foreground = null;
        background = null;
    }

    // ── Game loop ─────────────────────────────────────────────────────────────

    public void update() {
    }

    public void paint(Graphics g) {
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    public void keyPressed(int k) {
    }

    public void keyReleased(int k) {
    }

    public void onStateChanged(int k) {
    }

    public void onAccelerometer(double dx, double dy) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void onCommand(Command cmd) {
        if (cmd == null) {
            PlatformService.openUrl(((ContentInfo) null).link);
            new Thread(new MenuCloseTask(this)).start();
            return;
        }
        // Any non-null command ends the screen; the null case has already returned above.
        if (cmd != null) {
            markFinished();
        }
    }

    public void show() {
    }

    public void onMessage(String name) {
    }

    private void markFinished() {
        // This guard makes repeated calls harmless, and nothing in this class ever clears the flag
        // again.
        if (finished) return;
        finished = true;
    }

    static void finish(AdScreen screen) {
        screen.markFinished();
    }
}
