package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import media.com.renderedideas.platform.SpriteRenderer;

public final class MenuScreen extends Screen {

    // ── Fields ────────────────────────────────────────────────────────────────
    private boolean            finished;    // set true when this screen ends
    private SpriteRenderer     background;
    private SpriteRenderer     foreground;

    // ── Screen lifecycle ──────────────────────────────────────────────────────

    public void onShow() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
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

    public void handleAxisKey(int k) {
    }

    public void setTilt(double dx, double dy) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void handleCommand(Command cmd) {
        if (cmd == null) {
            PlatformService.openUrl(((ContentInfo) null).link);
            new Thread(new MenuCloseTask(this)).start();
            return;
        }
        if (cmd == null) {
            markFinished();
        }
    }

    public void handleBack() {
    }

    public void submitName(String name) {
    }

    private void markFinished() {
        if (finished) return;
        finished = true;
    }

    static void finish(MenuScreen screen) {
        screen.markFinished();
    }
}
