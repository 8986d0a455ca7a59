/*
 * Abstract callback for integer event codes, carrying start and end points and an animation
 * target.
 */
package app.game;

public abstract class Handler {
   public Point start;
   public Point end;
   public FrameAnimator target;

   public abstract void onEvent(int code);
}
