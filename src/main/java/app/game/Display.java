/*
 * Bridges the platform canvas to whichever Screen is current. start hands this canvas, as an
 * Engine, to a new GameThread, and gameLoop enters the canvas loop. Each update, paint, key,
 * pointer, back, gesture, pause and resume hook then forwards to the screen field. Because every
 * hook dereferences screen, it must be set before the loop runs. The static instance, width and
 * height are shared with the screens, which read them while painting.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import media.com.renderedideas.platform.GameCanvas;

/** The game canvas: owns the current screen and runs the loop. */
public final class Display extends GameCanvas implements Engine {
    public static int width;
    public static int height;
    public static Display instance;
    public static boolean loaded;
    public Screen screen;
    public boolean softKeysEnabled;
    public Point cursor = new Point(0, 0);
    public String playerName = "Player";
    public float topScore;
    /**
     * Written by press before the screen sees the touch, so it always holds the last pressed
     * position.
     */
    public Point touchPoint = new Point(0, 0);

    public void start() {
        new GameThread(this).start();
    }

    public void gameLoop() {
        runLoop();
    }

    protected void updateScreen() {
        screen.update();
    }

    protected void paintScreen(Graphics g) {
        screen.paint(g);
    }

    protected void keyDown(int code) {
        screen.keyPressed(code);
    }

    protected void keyUp(int code) {
        screen.keyReleased(code);
    }

    protected void press(int x, int y) {
        touchPoint.x = x;
        touchPoint.y = y;
        screen.pointerPressed(x, y);
    }

    protected void release() {
        screen.pointerReleased();
    }

    protected void drag(int x, int y) {
        screen.pointerDragged(x, y);
    }

    /**
     * The back action reaches the screen as show; ScoreScreen, for one, answers it by returning to
     * the menu.
     */
    protected void back() {
        screen.show();
    }

    protected void gesture(int code) {
        screen.onStateChanged(code);
    }

    protected void pauseScreen() {
        screen.pause();
    }

    protected void resumeScreen() {
        screen.resume();
    }

    /**
     * The cursor is drawn only while soft keys are enabled; its position lives in cursor and
     * changes in place.
     */
    protected boolean cursorShown() {
        return softKeysEnabled;
    }

    protected int cursorX() {
        return cursor.x;
    }

    protected int cursorY() {
        return cursor.y;
    }

    protected void setCursor(int x, int y) {
        cursor.x = x;
        cursor.y = y;
    }
}
