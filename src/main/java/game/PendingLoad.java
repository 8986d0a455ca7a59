package game;

/** The obstacle the track lays next (twin app.game.MotionState). */
final class PendingLoad {
	/**
	 * The fields have no initial values, so they start at zero and null.
	 */
	Mesh3D parent;
	int count, index;
	float time;
}
