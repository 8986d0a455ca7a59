/*
 * Keeps the current Screen and forwards each canvas hook to it under the game package's handler
 * names; for example, the back action goes to onExit and pause goes to onHide. start hands this
 * canvas, as a Task, to a new WorkerThread, and execute enters the canvas loop. show swaps screens
 * first and unloads the old one afterwards.
 */
package game;

import app.game.Point;

import javax.microedition.lcdui.Graphics;

import media.com.renderedideas.platform.GameCanvas;

/** The game canvas: owns the current screen and runs the loop. */
public final class Display extends GameCanvas implements Task {
	public static int width;
	public static int height;
	public static Display instance;
	static boolean loadingShown;
	public Screen screen;
	/**
	 * MainMenuScreen sets this on phones without touch support; cursorShown reports it to the
	 * canvas.
	 */
	boolean showCursor;
	Point cursorPosition = new Point(0, 0);
	Point lastTouch = new Point(0, 0);
	public String topName = "Player";
	public float topScore;

	public void start() {
		new WorkerThread(this).start();
	}

	public void execute() {
		runLoop();
	}

	/** Shows the next screen and frees the old one. */
	void show(Screen next) {
		Screen old = screen;
		screen = next;
		// The outgoing screen must not be null, so the first screen has to be set directly before
		// show is ever used.
		old.onUnload();
	}

	protected void updateScreen() {
		screen.update();
	}

	protected void paintScreen(Graphics g) {
		screen.paint(g);
	}

	protected void keyDown(int code) {
		screen.onKeyPressed(code);
	}

	protected void keyUp(int code) {
		screen.onKeyReleased(code);
	}

	protected void press(int x, int y) {
		// Recorded before the screen handles the press, so it holds the last touch even if the
		// screen changes.
		lastTouch.x = x;
		lastTouch.y = y;
		screen.onPointerPressed(x, y);
	}

	protected void release() {
		screen.onPointerReleased();
	}

	protected void drag(int x, int y) {
		screen.onPointerDragged(x, y);
	}

	protected void back() {
		screen.onExit();
	}

	protected void gesture(int code) {
		screen.onKeyRepeated(code);
	}

	protected void pauseScreen() {
		screen.onHide();
	}

	protected void resumeScreen() {
		screen.onShow();
	}

	protected boolean cursorShown() {
		return showCursor;
	}

	protected int cursorX() {
		return cursorPosition.x;
	}

	protected int cursorY() {
		return cursorPosition.y;
	}

	protected void setCursor(int x, int y) {
		cursorPosition.x = x;
		cursorPosition.y = y;
	}
}
