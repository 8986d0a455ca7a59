/*
 * Runs the game loop and turns device input into the variant's game codes. runLoop updates and
 * repaints every frame, and input callbacks, paint, pause and resume all take the canvas monitor,
 * so a screen never sees input in the middle of an update. gameKey maps keys to codes, and while a
 * cursor is shown the direction keys move it and fire or key 5 become pointer presses at it. A
 * long enough pointer release becomes a swipe gesture when gestures is on.
 */
package media.com.renderedideas.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The full-screen canvas of both variants: device keys, pointer, swipes and the keypad cursor, handed to the variant's screen. */
public abstract class GameCanvas extends Canvas {

    /**
     * Set through the MIDlet's enableGestures and disableGestures; only while it is true do
     * releases make swipes.
     */
    public boolean gestures;
    private boolean running = true;
    private Thread loop;
    /**
     * True between a press, from the pointer or the cursor's fire, and its release; drags and
     * releases without it are dropped.
     */
    private boolean pressed;
    /**
     * Where the pointer went down, from which the swipe's distance is measured.
     */
    private int pressX, pressY;

    protected GameCanvas() {
        setFullScreenMode(true);
    }

    protected abstract void updateScreen();

    protected abstract void paintScreen(Graphics g);

    protected abstract void keyDown(int code);

    protected abstract void keyUp(int code);

    protected abstract void press(int x, int y);

    protected abstract void release();

    protected abstract void drag(int x, int y);

    protected abstract void back();

    protected abstract void gesture(int code);

    protected abstract void pauseScreen();

    protected abstract void resumeScreen();

    protected abstract boolean cursorShown();

    protected abstract int cursorX();

    protected abstract int cursorY();

    protected abstract void setCursor(int x, int y);

    /** Update then paint, frame after frame, until the MIDlet is destroyed. */
    protected final void runLoop() {
        loop = Thread.currentThread();
        while (running) {
            synchronized (this) {
                updateScreen();
            }
            // serviceRepaints is skipped once stop has cleared running, so the ending loop does
            // not wait on a paint.
            repaint();
            if (running)
                serviceRepaints();
            try {
                // About 30 ms between frames; an interrupt from stop ends the wait early.
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Ends the loop: the MIDlet is destroyed (the interrupt frees a serviceRepaints that the phone no longer serves). */
    public void stop() {
        running = false;
        loop.interrupt();
    }

    /** Drops the pointer press under way, so its release and drags do not reach the next screen. */
    public void clear() {
        pressed = false;
    }

    public void showAd(int seconds) {
    }

    public void hideAd(int seconds) {
    }

    public void hideNotify() {
        synchronized (this) {
            pauseScreen();
        }
    }

    protected void showNotify() {
        synchronized (this) {
            resumeScreen();
        }
    }

    protected synchronized void paint(Graphics g) {
        paintScreen(g);
        // The cursor is a white cross reaching 6 pixels each way from its point.
        if (cursorShown()) {
            g.setColor(0xFFFFFF);
            g.drawLine(cursorX() - 6, cursorY(), cursorX() + 6, cursorY());
            g.drawLine(cursorX(), cursorY() - 6, cursorX(), cursorY() + 6);
        }
    }

    private int gameKey(int keyCode) {
        // Keys 1 to 9 give 104 to 112 in order, so key 5 gives 104 + 4 = 108; key 0 gives 113.
        if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9)
            return 104 + keyCode - KEY_NUM1;
        if (keyCode == KEY_NUM0)
            return 113;
        if (keyCode == -5)
            return 101;
        if (keyCode == -6)
            return 102;
        if (keyCode == -7)
            return 103;
        // These two device codes give 0, which keyPressed treats as back.
        if (keyCode == -8 || keyCode == -11)
            return 0;
        // Other keys fall to their game action, where fire gives the same 101 as the first device
        // code; a key with no mapping gives -1.
        switch (getGameAction(keyCode)) {
            case UP:
                return 114;
            case DOWN:
                return 115;
            case LEFT:
                return 116;
            case RIGHT:
                return 117;
            case FIRE:
                return 101;
        }
        return -1;
    }

    protected synchronized void keyPressed(int keyCode) {
        int code = gameKey(keyCode);
        if (code == 0) {
            back();
        } else if (cursorShown() && code >= 114 && code <= 117) {
            moveCursor(code);
        } else if (cursorShown() && (code == 101 || code == 108)) {
            pressed = true;
            press(cursorX(), cursorY());
        } else if (code != -1) {
            keyDown(code);
        }
    }

    protected synchronized void keyRepeated(int keyCode) {
        int code = gameKey(keyCode);
        // Held direction keys keep moving the cursor; all other repeats are ignored.
        if (cursorShown() && code >= 114 && code <= 117)
            moveCursor(code);
    }

    protected synchronized void keyReleased(int keyCode) {
        int code = gameKey(keyCode);
        // The cursor's release fires only if its press is still under way, so a clear() in between
        // swallows it.
        if (cursorShown() && (code == 101 || code == 108)) {
            if (pressed) {
                pressed = false;
                release();
            }
        } else if (code > 0 && !(cursorShown() && code >= 114 && code <= 117)) {
            keyUp(code);
        }
    }

    private void moveCursor(int code) {
        // A step is a twentieth of the width, 12 pixels on a 240-wide screen, so five steps down
        // from y 160 reach 220; the point is then clamped to the screen.
        int step = getWidth() / 20;
        int x = cursorX() + (code == 116 ? -step : code == 117 ? step : 0);
        int y = cursorY() + (code == 114 ? -step : code == 115 ? step : 0);
        setCursor(Math.max(0, Math.min(getWidth() - 1, x)), Math.max(0, Math.min(getHeight() - 1, y)));
    }

    protected synchronized void pointerPressed(int x, int y) {
        pressed = true;
        pressX = x;
        pressY = y;
        press(x, y);
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (pressed)
            drag(x, y);
    }

    protected synchronized void pointerReleased(int x, int y) {
        // A release with no press under way, as after clear(), is dropped.
        if (!pressed)
            return;
        pressed = false;
        release();
        int dx = x - pressX, dy = y - pressY;
        // A swipe needs its longer side past an eighth of the width, 30 pixels when 240 wide, and
        // that side picks the axis: dx -40 and dy 10 give 118; the screen always gets release()
        // before gesture().
        if (gestures && Math.max(Math.abs(dx), Math.abs(dy)) > getWidth() / 8) {
            if (Math.abs(dx) > Math.abs(dy))
                gesture(dx < 0 ? 118 : 119);
            else
                gesture(dy < 0 ? 120 : 121);
        }
    }
}
