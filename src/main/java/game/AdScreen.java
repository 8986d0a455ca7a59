/*
 * Screen whose paint, update, input, tilt and message callbacks all do nothing; its only work
 * happens on unload and on commands. Unloading clears its image references, and onCommand either
 * opens a link and starts a ScreenTask thread bound to this screen, or goes to finish.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import game.com.renderedideas.platform.GameImage;

public final class AdScreen extends Screen {

    /**
     * Latch set by finish; after the first call it stays true.
     */
    private boolean finished;
    private GameImage image;
    private GameImage icon;

    public final void update() {
    }

    public final void paint(Graphics graphics) {
    }

    public final void onKeyPressed(int key) {
    }

    public final void onKeyReleased(int key) {
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onExit() {
    }

    public final void onKeyRepeated(int key) {
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void onTilt(double angleX, double angleY) {
    }

    public final void onMessage(String msg) {

    }

    public final void onUnload() {
        ((ContentInfo) null).image = null;
        image = null;
        icon = null;
    }

    public final void onCommand(Command command) {
        // A null command takes the link-and-thread path; every non-null command goes to finish.
        if (command == null) {
            PlatformUtils.openUrl(((ContentInfo) null).url);
            (new Thread(new ScreenTask(this))).start();
        } else if (command != null) {
            finish();
        }
    }

    private void finish() {
        // do not allow multiple calls
        if (finished) {
            return;
        }
        finished = true;
    }

}
