package game;

/** A position or velocity in floats. */
final class PhysicsBody {
	float x, y;

	PhysicsBody(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
