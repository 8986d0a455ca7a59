/*
 * Defines the callbacks a screen subclass must implement: per-frame update and paint, key and
 * pointer input, show, pause, resume and destroy, plus accelerometer and message hooks. onCommand
 * is the only one with a body, and it ignores the command.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerReleased();

    public abstract void pointerDragged(int x, int y);

    public abstract void show();

    public abstract void onStateChanged(int state);

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void onAccelerometer(double x, double y);

    public abstract void onMessage(String msg);

    public void onCommand(Command c) {
    }
}
