/*
 * Runs an endless track as a ring of seven tile entities that scroll toward the origin on each
 * update. When the front tile comes within 0.3 of the origin along the travel axis, it is recycled
 * to the far end with the next layout from LevelBuilder. Each placed tile may carry an obstacle
 * and a row of pieces, kept in the static objects and sprites lists that render draws. Turn tiles
 * change rotation and the shared direction vector, so tiles placed later extend the track along
 * the new heading. The static fields are replaced whenever a GameWorld is built.
 */
package game;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class GameWorld 
{
	/**
	 * Unit heading along x or z in which new tiles are laid; applyRotation never changes its y
	 * value, and pieces take their own copy at spawn time.
	 */
	public static float[] direction;


	int rotation;
	/**
	 * Set by the first mirroring turn tile and cleared only by reset; while it is set, render
	 * draws each obstacle a second time.
	 */
	boolean flipped = false;
	
	public static ObjectQueue spriteList;
	
	public static Vector objects;

	public static Vector sprites;

	LevelBuilder mapGenerator;

	GameWorld() 
	{
		// Seven slots, a count that update, reset, findTurnTile and setOffset all hard-code.
		spriteList = new ObjectQueue( 7 );
		objects = new Vector();
		sprites = new Vector();
		mapGenerator = new LevelBuilder();
		
		reset();
	}
	
    final void reset() 
	{
    	direction = Mesh3D.vector3( 0.0f, 0.0f, -1.0f );
		rotation = 0;
		flipped = false;
		
		ObjectQueue spriteList0 = spriteList;
        for ( int i = 0; i < spriteList0.items.length; i++ )
            spriteList0.next();
		
		objects.removeAllElements();
		sprites.removeAllElements();
		
		LevelBuilder pendingTileBuffer0 = mapGenerator;
		// Picks one of three map files, so a randomInt result of 0 loads /maps/map1.dat.
		int mapNumber = PlatformUtils.randomInt( 3 ) +1;
		String path="/maps/map"+mapNumber+".dat";
		pendingTileBuffer0.mapTrack = new Track(4000,3,1,path);
		pendingTileBuffer0.spawn = new SpawnInfo();
		pendingTileBuffer0.obstacle = new PendingLoad();
        pendingTileBuffer0.coin = new SpawnSlot();
        pendingTileBuffer0.mapTrack.position = 0;
		
		pendingTileBuffer0.currentTrack=pendingTileBuffer0.mapTrack;
        // With the tutorial flag set, tiles come from the tutorial track, rewound to its start,
        // instead of the new map track.
        if(GameFlags.showTutorial)
        {
        	pendingTileBuffer0.tutorialTrack.position=0;
        	pendingTileBuffer0.currentTrack=pendingTileBuffer0.tutorialTrack;
        	pendingTileBuffer0.tutorialStep=0;
        }
        // Fills the ring, and each call lays its tile after the current back tile, so the order of
        // calls sets the track layout.
        for ( int i = 0; i < 7; i++ )
            spawnNext();
	}
	
	final void update() 
	{
		if ( Player.isEnded )
			return;
		
		Entity entity;
		// Moves every tile against the player's surface normal by scrollSpeed, leaving y
		// untouched.
		for ( int i = 0; i < 7; i++ ) 
		{
			entity = spriteList.tileAt( i );
			Mesh3D.translate( entity.transform, -Player.scrollSpeed * Player.surfaceNormal[ 0 ], 0.0f, -Player.scrollSpeed * Player.surfaceNormal[ 2 ] );			
		}
		
		// Only one axis is checked, z when its normal is nonzero and otherwise x. For example,
		// normal z = -1 pushes tiles toward +z, and once the front tile's z passes -0.3 advance
		// recycles it.
		if ( Player.surfaceNormal[ 2 ] != 0.0f )
		{
			float nextTileZ = Mesh3D.getZ( spriteList.front().transform );
			if ( ( Player.surfaceNormal[ 2 ] < 0.0f && nextTileZ > -.3f ) || ( Player.surfaceNormal[ 2 ] > 0.0f && nextTileZ < .3f ) ) 
				advance();
		}
		else
		if ( Player.surfaceNormal[ 0 ] != 0.0f )
		{
			float nextTileX = Mesh3D.getX( spriteList.front().transform );
			if ( ( Player.surfaceNormal[ 0 ] < 0.0f && nextTileX > -.3f ) || ( Player.surfaceNormal[ 0 ] > 0.0f && nextTileX < .3f ) )
				advance();
		}

		Transform tempTransform;
		PlatformUtils sprite;
		// Each piece's transform is rebuilt from identity on every update, then spun by its frame
		// counter, which grows by 15 per call.
		for ( int i = sprites.size() - 1; i >= 0; i--  ) 
		{
			sprite = (PlatformUtils)sprites.elementAt( i );
			tempTransform = sprite.transform;
			tempTransform.setIdentity();
			// A done piece is placed from the world origin, not from its tile; on each update its
			// rate drops by 0.1 and its height rises by 0.2.
			if ( sprite.done ) 
			{
				Mesh3D.translate( tempTransform, -sprite.rate * sprite.values[ 2 ] + 3.4f * sprite.values[ 0 ], sprite.time, sprite.rate * sprite.values[ 0 ] + 3.4f * sprite.values[ 2 ] );
				sprite.rate -= 0.1f;
				sprite.time += 0.2f;
			} 
			else 
			{
				// Otherwise it copies its tile's transform and is offset along and across its
				// saved direction, so it moves with the tile.
				tempTransform.set( sprite.tile.transform );
				Mesh3D.translate( tempTransform, -sprite.rate * sprite.values[ 2 ] + sprite.speed * sprite.values[ 0 ], 0.0f, sprite.rate * sprite.values[ 0 ] + sprite.speed * sprite.values[ 2 ] );
			}		
			Mesh3D.rotate( tempTransform, 0.0f, sprite.frame, 0.0f );
			sprite.frame += 15;
		}	
	}

	final void render( Graphics3D g3d ) 
	{
		PlatformUtils sprite;

		for ( int i = sprites.size() - 1; i >= 0; i-- ) 
		{
			sprite = (PlatformUtils)sprites.elementAt( i );
			g3d.render( sprite.owner.vertices, sprite.owner.indices, sprite.owner.appearances[ sprite.count ], sprite.transform );
		}
		
		Obstacle obstacle;
		for ( int i = objects.size() - 1; i >= 0; i-- ) 
		{
			obstacle = (Obstacle)objects.elementAt( i );
			g3d.render( obstacle.model.vertices, obstacle.model.indices, obstacle.model.appearances[ obstacle.appearanceIndex ], obstacle.entity.transform );
			
			// The mirror copy is shifted against direction by twice its distance from the origin.
			// With direction (0,0,-1) and z = -5, the shift is +10 in z. A new Transform is
			// allocated for each obstacle on each frame.
			if ( flipped ) 
			{
				Transform flippedTransform = new Transform( obstacle.entity.transform );
				Mesh3D.translate( flippedTransform, -2.0f * Math.abs( Mesh3D.getX( flippedTransform ) ) * direction[ 0 ], 0, -2.0f * Math.abs( Mesh3D.getZ( flippedTransform ) ) * direction[ 2 ] );
				g3d.render( obstacle.model.vertices, obstacle.model.indices, obstacle.model.appearances[ obstacle.appearanceIndex ], flippedTransform );
			}
		}
	}
	
    private void spawnNext() 
	{
		// When back() yields null, the first tile is laid from the origin.
		Entity previousEntity = spriteList.back();
		
		float z = 0;
		if ( previousEntity != null)
		{
			z = Mesh3D.getZ( previousEntity.transform );
		}
		
		float x = 0;
		if ( previousEntity != null )
		{
			x = Mesh3D.getX( previousEntity.transform );
		}
		
        SpawnInfo spawnInfo = mapGenerator.nextSpawn();
		
		Entity entity = new Entity( spawnInfo.model, new Transform(), spawnInfo.layout, spawnInfo.type );
		entity.active = spawnInfo.active;

		// The tile is placed beyond the previous one by the model's z scale plus the spawn gap
		// along direction. Previous z -4, scale 2 and gap 0.5 with direction (0,0,-1) give z -6.5.
		Mesh3D.translate( entity.transform, x + ( entity.model.scale[ 2 ] + spawnInfo.speed ) * direction[ 0 ], 0.0f, z + ( entity.model.scale[ 2 ] + spawnInfo.speed ) * direction[ 2 ] );
		Mesh3D.rotate( entity.transform, 0.0f, -rotation, 0.0f );
		
		spriteList.push( entity );
		// Runs after placing, so a turn tile itself is laid on the old heading and only later
		// tiles follow the new one.
		applyRotation( spawnInfo );

        PendingLoad pendingObstacle = mapGenerator.nextLoad();
        // A count of -1 means this tile has no obstacle.
        if ( pendingObstacle.count == -1 )
            entity.obstacle = null;
        else
        {
        	entity.obstacle = new Obstacle( pendingObstacle.parent, pendingObstacle.count, 0 , entity, pendingObstacle.time );
        	objects.addElement( entity.obstacle );
        }
        
        SpawnSlot pendingSpawn = mapGenerator.nextSlot();

        // A type of -1 means no pieces. Otherwise count pieces are spaced offsetX apart, each with
        // its own copy of direction so later turns do not move it.
        if ( pendingSpawn.type == -1 )
            entity.pieces = null;
        else
        {
            entity.pieces = new PlatformUtils[ pendingSpawn.count ];
            for ( int i = 0; i < entity.pieces.length; i++ )
            {
                entity.pieces[ i ] = new PlatformUtils( pendingSpawn.model, pendingSpawn.type, 0, entity, pendingSpawn.speed + pendingSpawn.offsetX * i, pendingSpawn.offsetY, 
                        Mesh3D.vector3( direction[ 0 ], direction[ 1 ], direction[ 2 ] ) );
                sprites.addElement( entity.pieces[ i ] );
            }
        }
    }
    
    /**
     * Recycles the front tile to the far end. Its placement, obstacle and piece steps match
     * spawnNext and must be kept in step with it.
     */
    final void advance() 
	{
		SpawnInfo spawnInfo = mapGenerator.nextSpawn();	

		Entity entity;
		// The back tile's position is read before the front entity is taken, because that entity's
		// transform is reset below.
		float z = Mesh3D.getZ( ( entity = spriteList.back() ).transform );
		float x = Mesh3D.getX( entity.transform );
		
		entity = spriteList.next();
		
		// Drops the recycled tile's old obstacle and pieces from the draw lists before new ones
		// are attached.
		objects.removeElement( entity.obstacle );
		if ( entity.pieces != null ) 
			for ( int i = 0; i < entity.pieces.length; i++ )
				sprites.removeElement( entity.pieces[ i ] );
				
		entity.transform.setIdentity();
		entity.model = spawnInfo.model;
		entity.appearanceIndex = spawnInfo.layout;
		entity.type = spawnInfo.type;
		entity.turnUsed = false;
		entity.active = spawnInfo.active;
				
		Mesh3D.translate( entity.transform, x + ( entity.model.scale[ 2 ] + spawnInfo.speed ) * direction[ 0 ], 0.0f, z + ( entity.model.scale[ 2 ] + spawnInfo.speed ) * direction[ 2 ] );
		Mesh3D.rotate( entity.transform, 0.0f, -rotation, 0.0f );
				
		spriteList.push( entity );
				
		applyRotation( spawnInfo );
		
        PendingLoad pendingObstacle = mapGenerator.nextLoad();

        if ( pendingObstacle.count == -1 )
            entity.obstacle = null;
        else
        {
        	entity.obstacle = new Obstacle( pendingObstacle.parent, pendingObstacle.count, 0, entity , pendingObstacle.time);
        	objects.addElement( entity.obstacle );
        }
        
        SpawnSlot pendingSpawn = mapGenerator.nextSlot();
        if ( pendingSpawn.type == -1 )
            entity.pieces = null;
        else
        {
            entity.pieces = new PlatformUtils[ pendingSpawn.count ];
            for ( int i = 0; i < entity.pieces.length; i++ ) 
            {
                entity.pieces[ i ] = new PlatformUtils( pendingSpawn.model, pendingSpawn.type, 0, entity, pendingSpawn.speed + pendingSpawn.offsetX * i, pendingSpawn.offsetY, 
                        Mesh3D.vector3( GameWorld.direction[ 0 ], GameWorld.direction[ 1 ], GameWorld.direction[ 2 ] ) );
                sprites.addElement( entity.pieces[ i ] );
            }
        }
	}
    
    // turn tiles change the heading by 90 degrees and update the travel direction
    private void applyRotation( SpawnInfo spawnInfo ) 
	{
            	// Types 3 and 11 add 90, types 2 and 10 subtract 90, and types 4 and 12 add 90 and
            	// set flipped; any other type leaves rotation as it is.
            	if ( spawnInfo.type == 3 || spawnInfo.type == 11 )
            	{
            		rotation += 90;
            	}
            	else if ( spawnInfo.type == 2 || spawnInfo.type == 10 )
            	{
            		rotation -= 90;
            	}
            	else if ( spawnInfo.type == 4 || spawnInfo.type == 12 )
            	{
            		rotation += 90;
            		flipped = true;
            	}
            	rotation = ObjectQueue.wrapAngle( rotation );
            	// For example, rotation 0 plus a type 3 tile gives 90 and direction (1,0,0). A
            	// wrapped value outside these four cases leaves direction unchanged.
            	switch ( rotation )
            	{
            	case 270:
               		direction[ 0 ] = -1.0f;
            		direction[ 2 ] = 0.0f;
           			break;
            		
            	case 0:
           		direction[ 0 ] = 0.0f;
           		direction[ 2 ] = -1.0f;
           		break;
            		
            	case 90:
            		direction[ 0 ] = 1.0f;
            		direction[ 2 ] = 0.0f;
           			break;
            		
            	case 180:
            		direction[ 0 ] = 0.0f;
            		direction[ 2 ] = 1.0f;
            		break;
            	}
    }

	/**
	 * Returns the nearest turn tile in slots 1 to 6, skipping slot 0, or null when none of them
	 * turns.
	 */
	static Entity findTurnTile() 
	{
		Entity e;
		for ( int i = 1; i < 7; i++ ) 
		{
			e = spriteList.tileAt( i );
			if ( e.type == 2 ||  e.type == 10 ||  e.type == 3 ||  e.type == 11 ||  e.type == 4 ||  e.type == 12 )
				return e;
		}
		return null;
	}

   
    /**
     * Shifts all seven tiles by the given vector; obstacles and pieces that are not done are drawn
     * from tile transforms, so they follow.
     */
    static void setOffset( float[] offsetDirection )
	{
		for ( int i = 0; i < 7; i++ ) 
		{
			Entity entity = spriteList.items[ i ];
			Mesh3D.translate( entity.transform, offsetDirection[ 0 ], offsetDirection[ 1 ], offsetDirection[ 2 ] );
		}
	}
}
