package game;

import app.game.Point;

/** A floating message: its text, position and velocity in thousandths of a pixel, and its time left. */
final class ItemEntry {
	String text;
	Point position, velocity;
	long remaining, lastUpdate = System.currentTimeMillis();

	ItemEntry(String text, int seconds, Point position, Point velocity) {
		this.text = text;
		// Kept in thousandths: (3, 4) becomes (3000, 4000); the velocity is kept as given.
		this.position = new Point(position.x * 1000, position.y * 1000);
		this.velocity = velocity;
		// In milliseconds: 2 seconds give 2000.
		remaining = seconds * 1000;
	}
}
