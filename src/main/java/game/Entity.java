package game;

import javax.microedition.m3g.Transform;

public class Entity {
	
	Mesh3D owner;
	
	Transform transform;
	
	int posX;
	
	int posY;
	
	Obstacle effect;

	PlatformUtils[] children;
	
	boolean paused;
	
	boolean active;
	

		/**
		 * Creates a new Entity on the given Mesh3D.
		 */
		Entity(Mesh3D _mesh,Transform seg,int _x,int _y) {
			owner = _mesh;
			transform=seg;
			posX = _x;
			posY = _y;
			
			paused = false;
			active = true;
		}
		
		public Entity() {
		}

		
	}
