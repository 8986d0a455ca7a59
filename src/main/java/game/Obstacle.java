/*
 * Ties a mesh, type and appearance index to an Entity, along with a float offset.
 */
package game;

public final class Obstacle {
	
	Mesh3D model;
	
	int type;
	
	int appearanceIndex;
	
	Entity entity;
	
	float offset;

	Obstacle(Mesh3D _mesh,int seg ,int _index,Entity _node,float _weight ) {
		model = _mesh;
		type=seg;
		appearanceIndex = _index;
		entity = _node;
		offset=_weight;
	}


}
