package app.game;

/** A floating HUD message; position in thousandths of a pixel. */
final class Event {
    String text;
    Point position;
    Point velocity;
    int timeLeft;
    long lastTime;

    Event(String text, int seconds, Point from, Point velocity) {
        this.text = text;
        // Scaled by 1000: from (12, 30) is stored as (12000, 30000).
        this.position = new Point(from.x * 1000, from.y * 1000);
        this.velocity = velocity;
        // Lifetime in milliseconds. lastTime marks the moment of creation.
        this.timeLeft = seconds * 1000;
        this.lastTime = System.currentTimeMillis();
    }
}
