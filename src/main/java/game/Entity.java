/*
 * Holds one placed 3D piece: its mesh, transform, appearance index and type, an optional linked
 * Obstacle, and turn and active flags.
 */
package game;

import javax.microedition.m3g.Transform;

public class Entity {
	
	Mesh3D model;
	
	Transform transform;
	
	int appearanceIndex;
	
	int type;
	
	Obstacle obstacle;

	PlatformUtils[] pieces;
	
	boolean turnUsed;
	
	boolean active;
	

		/**
		 * Creates a new Entity on the given Mesh3D.
		 */
		Entity(Mesh3D _mesh,Transform seg,int _x,int _y) {
			model = _mesh;
			transform=seg;
			appearanceIndex = _x;
			type = _y;
			
			turnUsed = false;
			active = true;
		}
		
		public Entity() {
		}

		
	}
