package app.game;

/**
 * Plain holder for an owning mesh, an id, a level and a speed.
 */
final class MotionState
{
	Mesh3D owner;
	int id;
	int level;
	float speed;
}
