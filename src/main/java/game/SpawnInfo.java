/*
 * Carries one tile's model, layout, type, placement gap and active flag from LevelBuilder to
 * GameWorld.
 */
package game;

final class SpawnInfo 
{
	Mesh3D model;
	int layout, type;
	float speed;
	boolean active;


	public SpawnInfo()
	{
		active = false;
	}
}
