package game;

public final class Obstacle {
	
	Mesh3D owner;
	
	int count;
	
	int index;
	
	Entity node;
	
	float weight;

	Obstacle(Mesh3D _mesh,int seg ,int _index,Entity _node,float _weight ) {
		owner = _mesh;
		count=seg;
		index = _index;
		node = _node;
		weight=_weight;
	}


}
