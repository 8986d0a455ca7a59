/*
 * Collects events built from a text, a count and two points in arrival order, and keeps a
 * reference to the earliest one.
 */
package app.game;

import java.util.Vector;

public final class ActionQueue {
   Vector events;
   Event first = null;
   BitmapFont font = GameplayScreen.font;

   public ActionQueue() {
      this.events = new Vector();
   }

   public final void enqueue(String text, int count, Point from, Point to) {
      Event e = new Event(text, count, from, to);
      this.events.addElement(e);
      // The first element is captured only once, so later enqueues never change it.
      if (this.first == null) {
         this.first = (Event)this.events.elementAt(0);
      }

   }
}
