package game;

/** A position or velocity in floats. */
final class Position {
	/**
	 * One type serves both points and velocities.
	 */
	float x, y;

	Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
