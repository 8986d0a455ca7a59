/*
 * Defines every screen as a set of callbacks: per-frame update and paint; key, pointer and tilt
 * input; and the lifecycle events show, hide, unload and exit, plus text messages. onCommand is
 * optional, with an empty default.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {


  public abstract void update();

  public abstract void paint(Graphics g);

  public abstract void onKeyPressed(int code);

  public abstract void onKeyReleased(int code);

  public abstract void onPointerPressed(int gx, int gy);

  public abstract void onPointerReleased( );

  public abstract void onPointerDragged(int x, int y);

  public abstract void onExit();

  public abstract void onKeyRepeated(int code);

  public abstract void onShow();

  public abstract void onHide();

  public abstract void onUnload();

  public abstract void onTilt(double x, double y);

  public abstract void onMessage(String text);
  
  public void onCommand(Command c) {
	
 }
  
  
  
  
}
