/*
 * Keeps timed floating text messages in a shared static queue, moving each one by its velocity and
 * dropping it once its time runs out. The constructor creates the queue, so it must run before
 * update or paint. Both methods use queue.first as their cursor through the events.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class HudManager {
    public static ActionQueue queue;

    public HudManager() {
        queue = new ActionQueue();
    }

    public static void update() {
        for (int i = 0; i < queue.events.size(); i++) {
            queue.first = (Event) queue.events.elementAt(i);
            if (queue.first != null) {
                queue.first.position.x += queue.first.velocity.x;
                queue.first.position.y += queue.first.velocity.y;
                long now = System.currentTimeMillis();
                // Time left drops by the real milliseconds since the message's last update, so
                // messages expire at the same speed whatever the frame rate.
                queue.first.timeLeft = (int) (queue.first.timeLeft - (now - queue.first.lastTime));
                queue.first.lastTime = now;
                if (queue.first.timeLeft <= 0) {
                    // Decrementing i after removal makes the next pass read the element that
                    // shifted into this slot, so none is skipped.
                    queue.events.removeElementAt(i--);
                    if (queue.events.size() <= 0) {
                        queue.first = null;
                    } else {
                        queue.first = (Event) queue.events.elementAt(0);
                    }
                }
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < queue.events.size(); i++) {
            queue.first = (Event) queue.events.elementAt(i);
            if (queue.first != null) {
                if (queue.font == null) {
                    // Without a font, messages still move and expire but nothing is drawn.
                    System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
                } else {
                    // positions are stored in thousandths of a pixel
                    queue.font.draw(queue.first.text, g, queue.first.position.x / 1000, queue.first.position.y / 1000);
                }
            }
        }
    }

}
