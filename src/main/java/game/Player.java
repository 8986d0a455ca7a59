package game;

import app.game.Point;
import java.util.Timer;

import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.SpriteFrames;
import javax.microedition.lcdui.Graphics;

/**
 * The runner: lane changes, jumps, slides, corner turns, pickups and death. Its per-frame work
 * happens in update().
 */
public final class Player extends Trigger {
	static boolean isCrashing;
	private static final Timer timer = new Timer();
	boolean isTurning;

	public static boolean isEnded;
	
	private int gravity = ObjectQueue.percentOf(Display.height, 0.75F);
	/**
	 * Running height is 78% of the screen; for example, height 320 gives 249.
	 */
	final int groundY = Display.height * 78 / 100;
		
	public static float scrollSpeed = 0.24F;
	
	/**
	 * Sideways speed during a lane change is 4% of width; for example, width 240 gives 9 (9.6
	 * truncated).
	 */
	private int lateralStep = (int) (Display.width * 4.0F / 100.0F);
	
	// Sliding/jumping state:
	private int airFrames = 0;      // how many frames sliding so far
	private boolean jumpQueued = false;
	private long deathTime = 0L;
	
	Player(){
		first = new Point(Display.width / 2, groundY);
		second = new Point(0, 0);		
		
		// Load player animations:
		target = new Animation(this);			
		target.addAnimation(SpriteFrames.load("/player/run"), 120);
		target.addAnimation(SpriteFrames.load("/player/jump"), 500);
		target.addAnimation(SpriteFrames.load("/player/slide"), 200);
		target.addAnimation(SpriteFrames.load("/player/stagger"), 250);
		
		// Adjust two frames of the stagger animation
		target.delays[3][2] = 40;
		// Stagger is animation 3. These two frames get their own delays, set after the load.
		target.delays[3][3] = 30;
				
		reset();
	}
	
	/**
	 * Most round state is static, so it lives past this object and must be cleared here.
	 * scrollSpeed and hitTimer's sound are not reset by this method.
	 */
	final void reset(){
		isCrashing = false;
		hasHitWall = false;
		isTurning = false;
		heading = 0;
		pickupCount = 0;
		comboCounter = 0;
		multiplier = 1;
		airFrames = 0;
		jumpQueued = false;
		deathTime = 0L;
		first.x = Display.width / 2;
		first.y = groundY;
		second.x = 0;
		second.y = 0;
		
		target.setAnimation(0, false, -1);
		
		isEnded = false;		
		distance = 0.0F;

		hitTimer = 0;

		// Heading 0 points along -z: sin(0)=0 and -cos(0)=-1, the same normal the turn methods
		// compute.
		surfaceNormal = Mesh3D.vector3(0.0F, 0.0F, -1.0F);
	}
	
	public final void update(){
		// Sound Management
		if(hitTimer > 0){
			hitTimer--;
			if(hitTimer == 0){
				SoundManager.stop(GameEvents.coinSound);
			} 
		}
		
		// The player's death is permanent for this round.
		if (isEnded) {
			// Wait 1 second and leave gameplay:
			if (System.currentTimeMillis() - deathTime > 1000L) {
				GameplayScreen.instance.onCoinsCollected();
			}
			return;

		}
		
		final Player player = this;
		
		// While invulnerable, obstacle checks are skipped entirely for the frame.
		if (player.invulnerableFrames > 0) {
			player.invulnerableFrames--;
		} else {

			// Cycle through 'Obstacles':
			for (int i = 0; i < GameWorld.objects.size(); i++) {
				Obstacle obstacle = (Obstacle) GameWorld.objects
						.elementAt(i);
				Entity enemy = obstacle.entity;

				// Get player (x,z) position relative to tile (x,z) position:
				float tz = Math.abs(Mesh3D.getZ(enemy.transform));
				float tx = Math.abs(Mesh3D.getX(enemy.transform));

				// Early out if too far away on either axis
				if (Math.abs(tx) > 0.1F && Math.abs(tz) > 0.1F) {
					continue;
				}

				// If a collision has occurred:
				if (
						(surfaceNormal[2] != 0.0F &&
						tz < obstacle.offset &&
						tz > obstacle.offset - obstacle.model.scale[2]) ||

						(surfaceNormal[0] != 0.0F &&
						tx < obstacle.offset &&
						tx > obstacle.offset - obstacle.model.scale[2])
						) {
					// If player is jumping over
					if ((obstacle.type == 101 || obstacle.type == 102 || obstacle.type == 105 || obstacle.type == 106)
							&& player.target.currentAnimation == 1) {
						// A jump high enough clears low obstacles
						if (player.first.y < Display.height * 66 / 100) {
							// A jump clears a low obstacle only above 66% of screen height, higher
							// than the 78% ground line.
							continue;
						}
					}

					// If player is sliding under
					if ((obstacle.type == 103 || obstacle.type == 104)
							&& player.target.currentAnimation == 2) {
						// Slides underneath the obstacle
						continue;
					}

					// Otherwise the player dies
					player.die();
					// die() sets isEnded, so further obstacles this frame do not matter.
					break;
				}
			}
		}
		
		
		// Only loop thru pickups if the player is not jumping high in the air
		if (player.target.currentAnimation != 1
				|| player.first.y >= Display.height * 66 / 100) {

			// See if player has picked up any pickup coins (by overlapping
			// them)):
			for (int i = 0; i < GameWorld.sprites.size(); i++) {
				PlatformUtils pickup = (PlatformUtils) GameWorld.sprites
						.elementAt(i);

				// Early detection:
				if (pickup.done) {
					continue;
				}

				// Wrong lane
				if (!(player.first.x > Display.width * 40 / 100
						? player.first.x < Display.width * 60 / 100
								? pickup.kind == 202
								: pickup.kind == 203
						: pickup.kind == 201)) {
					// Lane comes from x: under 40% of width needs kind 201, 40–60% needs 202, and
					// above that 203. For example, at width 240, x=100 needs 202.
					continue;
				}

				// Pickup faces another direction
				if (surfaceNormal[0] != pickup.values[0]
						|| surfaceNormal[2] != pickup.values[2]) {
					// The pickup must face the current direction of travel, compared by exact
					// float equality.
					continue;

				}

				// Get player (x,z) position relative to tile (x,z) position:
				Entity tile = pickup.tile;
				float tz = Math.abs(Mesh3D.getZ(tile.transform));
				float tx = Math.abs(Mesh3D.getX(tile.transform));

				// If a collision has occurred:
				if ((surfaceNormal[2] != 0.0F
						&& tz < pickup.deviation()
						&& tz > pickup.deviation() - pickup.owner.scale[2])
						|| (surfaceNormal[0] != 0.0F
								&& tx < pickup.deviation()
								&& tx > pickup.deviation()
										- pickup.owner.scale[2])) {
					// Marked done so the same pickup is never counted twice.
					pickup.done = true;
					pickupCount++;

					comboCounter++;
					// Every 301st pickup in a row resets the combo and raises the multiplier,
					// capped at 4. The notices show even at the cap.
					if (comboCounter > 300)
					{
						comboCounter = 0;
						if (multiplier < 4) {
							multiplier++;							
						}
						// Multiplier notification
						String strPoints = "Score";
						
						// Three centred lines stack from a third of the height, at 0, 1.25 and 2.5
						// line heights, and each drifts up at 350.
						Notifier.messages.addItem(strPoints, 2, new Point(Display.width / 2
								- GameplayScreen.font.stringWidth(strPoints) / 2, Display.height / 3),
								new Point(0, -350));
						
						String strMult = "Multiplier";
						Notifier.messages.addItem(strMult, 2,
								new Point(Display.width / 2 - GameplayScreen.font.stringWidth(strMult) / 2,
										Display.height / 3 + GameplayScreen.font.getLineHeight() * 125 / 100),
								new Point(0, -350));
						
						strMult = multiplier + "x";
						Notifier.messages.addItem(strMult, 2,
								new Point(Display.width / 2 - GameplayScreen.font.stringWidth(strMult) / 2,
										Display.height / 3 + GameplayScreen.font.getLineHeight() * 250 / 100),
								new Point(0, -350));

					}
					// The sound starts only if none is playing and the player is not crashing.
					if(hitTimer == 0 && !isCrashing){
						SoundManager.play(GameEvents.coinSound);
					}
					hitTimer = 5;
								

				}
			}
		}
		
		// Distance grows each frame by scrollSpeed*4*multiplier; for example, 0.24*4*2 = 1.92.
		distance += scrollSpeed * 4 * multiplier;
		// The speed-up is per frame and shared across rounds. Going from 0.24 to 0.4 takes about
		// 43,000 frames.
		if(scrollSpeed < 0.4f) scrollSpeed += 0.0000037f;

		if (isCrashing) {
			// A crash drops the sprite 5% of the height per frame until its top edge is below the
			// screen.
			first.y += Display.height * 5 / 100;

			if (first.y - target.getFrameHeight() >= Display.height) {
				// Game over!
				PlatformUtils.pauseThread(2000);
				GameplayScreen.instance.onCoinsCollected();
			}

		} else if (target.currentAnimation == 0) {

			// A lane change moves sideways each frame until x passes 29% (left) or 71% (right) of
			// the width.
			if (isTurning) {

				player.first.x += player.second.x;

				// stop at lanes
				// left
				if (player.first.x < Display.width * (31 - 2) / 100) {
					
					// Is there left lane?
					Entity item2 = GameWorld.spriteList.tileAt(1);
					// Both sides check tile 1: with no side lanes, leaving the middle is a fall.
					if (!item2.active) {
						player.crash();
						
					} else {
						
						// Is there an obstacle at the left lane?					
						if (GameplayScreen.instance.obstacles.isActive) {
							// Yes, we die!
							player.die(); 
						} else {
							// Bump back from the left lane
							player.target.setAnimation(3, false, 1);
							// Bounced back inside the 29% edge so the check does not fire again
							// next frame.
							player.first.x = Display.width * 33 / 100;
							
							// Camera shake
							GameplayScreen.instance.startShake(500, 2f);
							
							GameplayScreen.instance.obstacles.reset();
							
							
							isTurning = false;												
						}
						
					}

				// right
				} else if (player.first.x > Display.width * 71 / 100) {

					
					// Is there a Right lane?
					Entity item2 = GameWorld.spriteList.tileAt(1);
					if (!item2.active) {
						player.crash();
						
					} else {
						
						// Is there an obstacle at the Right lane?					
						if (GameplayScreen.instance.obstacles.isActive) {
							// Yes we will die!
							player.die(); 
						} else {										
							
							// Bump back from the right lane
							player.target.setAnimation(3, false, 1);
							// Bounced back inside the 71% edge for the same reason.
							player.first.x = Display.width * 66 / 100;
							
							// Camera shake
							GameplayScreen.instance.startShake(500, 2f);
							
							GameplayScreen.instance.obstacles.reset();
							
							
							isTurning = false;						
						
						}
						
					}
					
				}
				
			} else {
				
				moveHorizontally();
				
			}
			// Hazards are checked on every running frame, lane change or not.
			checkHazards();
			
		} 
		
		// SLIDING:
		else if (target.currentAnimation == 2) {

			// A slide lasts 24 frames.
			airFrames++;

			// Return to running after a while:
			if (player.airFrames >= 24) {
				finishSlide();
			}

			// Slide forward OR left/right
			moveHorizontally();

			checkHazards();

		} 
		
		// JUMPING:
		else if (target.currentAnimation == 1) {

			// Jump up and down a parabolic path:
			player.first.y += player.second.y;
			// Vertical speed starts negative and gravity is added each frame, giving an arc that
			// ends at groundY.
			player.second.y += gravity;

			// Landed!
			if (player.first.y >= player.groundY) {
				// The landing frame is checked too. A wall passed in mid-air (hasHitWall) turns
				// the landing into a crash.
				player.checkHazards();
				
				if (hasHitWall) player.crash();
				
				if (!isCrashing) {
					player.first.y = player.groundY;
					player.target.setAnimation(0, false, -1);
										
					// Queued slide?
					if (player.jumpQueued) {
						// A slide pressed during the jump starts on the landing frame.
						player.jumpQueued = false;
						player.slide();
					}
				}
				
			}

			// Player can move left/right in mid-air
			moveHorizontally();

			// Remember a wall passed during the jump
			Entity item2 = GameWorld.spriteList.tileAt(2);
			float depth = Mesh3D.getZ(item2.transform);
            float width = Mesh3D.getX(item2.transform);
            
            if((surfaceNormal[2] != 0 && Math.abs(depth) < 1.8f) ||
            		(surfaceNormal[0] != 0 && Math.abs(width) < 1.8f)
            	){
            	// hasHitWall stays set until reset(), and it blocks turns meanwhile.
            	hasHitWall = true;

            }
			
			
		}

		// Update animation
		target.update();

	}
	/**
	 * Without side lanes, moving past 20% or 80% of the width is a crash. With them, a step that
	 * leaves 31–71% is undone.
	 */
	private void moveHorizontally(){
		first.x += second.x;

		// Without side lanes the player crashes at the edges, otherwise stays inside the lanes
		Entity const2 = GameWorld.spriteList.tileAt(1);
		if(!const2.active){
			if(first.x < Display.width * 20 / 100 || first.x > Display.width * 80 / 100) crash();
		}else{
			if(first.x < Display.width * (31 - 0) / 100 || first.x > Display.width * (71 + 0) / 100) first.x -= second.x;
		}
		
		
	}
	/**
	 * Tile 2 within 1.8 always crashes. If tile 0 is still 1.5 or more ahead, only its type
	 * counts. Otherwise, tile 1's type and the player's x decide.
	 */
	private void checkHazards(){
		/* Hazards (hardcoded) */
		Entity item2 = GameWorld.spriteList.tileAt(2);
		float depth = Mesh3D.getZ(item2.transform);
        float width = Mesh3D.getX(item2.transform);
        

        
        if((surfaceNormal[2] != 0 && Math.abs(depth) < 1.8f) ||
        		(surfaceNormal[0] != 0 && Math.abs(width) < 1.8f)
        	) crash();
        Entity const2 = GameWorld.spriteList.tileAt(0);
        		
        // Distance is measured along the heading: |z*n2|+|x*n0|. With normal (0,0,-1), this is
        // |z|.
        if(Math.abs(Mesh3D.getZ(const2.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getX(const2.transform) * surfaceNormal[0]) >= 1.5f){
	        if(const2.type == 0 || const2.type == 5) crash();
        } else {

	        const2 = GameWorld.spriteList.tileAt(1);
	        
	        if(const2.type == 0){
	        	crash(); 
	        } else if (const2.type == 7 && first.x > Display.width * 45 / 100) { 
	        	crash();
			} else if (const2.type == 8 && first.x < Display.width * 55 / 100) {
				crash();
			} else if (const2.type == 5) {
				// A type 5 tile crashes only once it is nearer than 2.5.
				float dist = Math.abs(Mesh3D.getZ(const2.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getX(const2.transform) * surfaceNormal[0]);
				if (dist < 2.5F)
					crash();
	
	        }
        }

	}
	
	/**
	 * Same tests as checkHazards(), but returning false instead of crashing. Change both together.
	 */
	final boolean hasGroundAhead(){
		boolean safe = true;
		/* Hazards (hardcoded) */
		Entity item2 = GameWorld.spriteList.tileAt(2);
		float depth = Mesh3D.getZ(item2.transform);
        float width = Mesh3D.getX(item2.transform);

        if(surfaceNormal[2] != 0 && Math.abs(depth) < 1.8f
        		|| surfaceNormal[0] != 0 && Math.abs(width) < 1.8f
        	) return false;
        Entity const2 = GameWorld.spriteList.tileAt(0);
        		
        if(Math.abs(Mesh3D.getZ(const2.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getX(const2.transform) * surfaceNormal[0]) >= 1.5f){
	        if(const2.type == 0 || const2.type == 5) return false;
        }else{

	        const2 = GameWorld.spriteList.tileAt(1);
	        if(const2.type == 0
	        		|| const2.type == 7 && first.x > Display.width * 45 / 100
	        		|| const2.type == 8 && first.x < Display.width * 55 / 100) return false;
	        if(const2.type == 5 && Math.abs(Mesh3D.getZ(const2.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getX(const2.transform) * surfaceNormal[0]) < 2.5f) return false;


        }
        
		return safe;
	}
	
	/**
	 * Path id 2 marks the end of a slide; finishJump uses 1.
	 */
	private void finishSlide() {
		// Resume from sliding:
		airFrames = 0;
		target.setAnimation(0, false, -1);

		// Reset path correctly for 'running'
		GameplayScreen.instance.setTargetPath(Mesh3D
				.vector3(0.0F, 3.0F, 0.0F), 2);

		// Reset player position to correct ground level:
		first.y = groundY;
	}
	
	final void finishJump(){
		airFrames = 0;
		target.setAnimation(0, false, -1);
		
		// Reset path correctly for 'running'
		GameplayScreen.instance.setTargetPath(Mesh3D.vector3(0.0F, 3.0F, 0.0F), 1);

		// Reset player position to correct ground level:
		first.y = groundY;
	}
	
	public final void render(Graphics g){
		if(isEnded) return;
		
		// Invulnerable?
		// Then periodically hide them from display (classic invulnerability effect).
		if (invulnerableFrames > 0 && (invulnerableFrames % 4) >= 2) {
			return;
		}
		
		GameImage.drawImage(g, target.frames[target.currentAnimation][target.frameIndex],
				first.x - target.getFrameWidth() / 2, first.y - target.getFrameHeight() / 2);
	}
	
	public final void fire(int animEventID){
		// Animation event 3 sends the player back to running.
		if(animEventID == 3) target.setAnimation(0, false, -1);
	}

	/**
	 * These statics are shared with other classes and outlive the Player object.
	 */
	static boolean hasHitWall;
	static private int heading = 0;
	public static int pickupCount = 0;
	public static int comboCounter = 0;
	public static int multiplier;
	private int hitTimer;
	
	// Current direction of travel on the path
	public static float[] surfaceNormal;
	public static float distance = 0f;

	public int invulnerableFrames; // When >0, the player cannot be hit

	
	final void turnLeft(){
		// No turns or lane changes once crashing or after a mid-air wall.
		if(isCrashing || hasHitWall) return;
		Entity turnTile2 = GameWorld.findTurnTile();
		// A tile can only be turned on once
		if(turnTile2 != null && turnTile2.turnUsed) turnTile2 = null;
		float deviationZ = 0;
		float deviationX = 0;
		if(turnTile2 != null){
			deviationZ = Math.abs(Mesh3D.getZ(turnTile2.transform));
			deviationX = Math.abs(Mesh3D.getX(turnTile2.transform));
		}
		// A turn needs a tile within 6 along the axis of travel. Otherwise, the key starts a lane
		// change, but not while sliding or jumping.
		if(turnTile2 != null && (surfaceNormal[2] == 0 || !(deviationZ > 6)) && (surfaceNormal[0] == 0 || !(deviationX > 6))){
			// These tile types do not allow a left turn
			if(turnTile2.type == 3 || turnTile2.type == 11) crash();
			
			turnTile2.turnUsed = true;
			
			// the new heading
			heading = ObjectQueue.wrapAngle(heading - 90);
			
			float x = ObjectQueue.sin(heading);
		    float z = -ObjectQueue.cos(heading);
			float[] newNormal = Mesh3D.vector3(x, 0.0F, z);
			// startMove gets the old normal, so the new one is assigned after this call.
			GameplayScreen.instance.startMove(-90, 3, surfaceNormal, turnTile2);
			surfaceNormal = newNormal;
			
			/* flip the world to left hand rule direction of traffic */
			if(GameplayScreen.track.flipped){
				GameplayScreen.track.flipped = false;
				
				// flip the rest
				for(int i = 0; i < 7; i++){
					Entity entity1 = GameWorld.spriteList.items[i];
					Mesh3D.translate(entity1.transform,
							-2.0F * Math.abs(Mesh3D.getX(entity1.transform)) * GameWorld.direction[0], 0.0F,
							-2.0F * Math.abs(Mesh3D.getZ(entity1.transform)) * GameWorld.direction[2]);
					Mesh3D.rotate(entity1.transform, 0.0F, 180.0F, 0.0F);
				}
				// flips the world spawn directions
				GameWorld.direction[0] = -GameWorld.direction[0];
				GameWorld.direction[2] = -GameWorld.direction[2];
				
				GameplayScreen.track.rotation += 180;
				GameplayScreen.track.rotation = ObjectQueue.wrapAngle(GameplayScreen.track.rotation);
			
			}
			if(!isCrashing) GameplayScreen.track.advance();
		} else {
			if(target.currentAnimation != 2 && target.currentAnimation != 1){
				second.x = -lateralStep;
				isTurning = true;
			}
		}
		
	}
	final void turnRight(){
		if(isCrashing || hasHitWall) return;
		
		Entity turnTile2 = GameWorld.findTurnTile();				
		float deviationZ = 0;
		float deviationX = 0;
		// A tile can only be turned on once
		if(turnTile2 != null && turnTile2.turnUsed) turnTile2 = null;
		if(turnTile2 != null){
			deviationZ = Math.abs(Mesh3D.getZ(turnTile2.transform));
			deviationX = Math.abs(Mesh3D.getX(turnTile2.transform));
		}
		if(turnTile2 != null && (surfaceNormal[2] == 0 || !(deviationZ > 6)) && (surfaceNormal[0] == 0 || !(deviationX > 6))){
			// These tile types do not allow a right turn
			if(turnTile2.type == 2 || turnTile2.type == 10) crash();
			
			turnTile2.turnUsed = true;
			
			// the new heading
			heading = ObjectQueue.wrapAngle(heading + 90);
			
			float x = ObjectQueue.sin(heading); 
		    float z = -ObjectQueue.cos(heading);
			float[] newNormal = Mesh3D.vector3(x, 0.0F, z);
			GameplayScreen.instance.startMove(90, 3, surfaceNormal, turnTile2);
			surfaceNormal = newNormal;
			
			// A right turn only clears the flag; tiles are not moved.
			GameplayScreen.track.flipped = false;
			if(!isCrashing) GameplayScreen.track.advance();
		} else {
			if(target.currentAnimation != 2 && target.currentAnimation != 1){
				second.x = lateralStep;
				isTurning = true;
			}
		}
	}
	
	final void jump() {
		// cannot jump if you are dead 
		if(isEnded) return; 
		
		// Already jumping
		if (target.currentAnimation == 1) {
			return;
		}

		if (isTurning || isCrashing)
			return;

		// Cancel slide?
		if (target.currentAnimation == 2) {
			finishSlide();
		}

		// Take-off speed is 7% of the height upward; for example, height 320 gives -22.
		second.y = -Display.height * 7 / 100;
		target.setAnimation(1, false, 1);

		// Start the obstacles moving if they are idle
		Enemy item2 = GameplayScreen.instance.obstacles;
		// Each jump that finds the obstacles idle and loaded starts a new stepper thread.
		if(!item2.failedToLoad && item2.target.currentAnimation == 0){
			Thread thread;
				thread = new Thread(new PositionStepper(item2));
				thread.start();
		}		
		
		SoundManager.play(GameEvents.jumpSound);
	}
	
	/**
	 * A slide drops the sprite to 55% of the height. Pressed during a jump, it waits for the
	 * landing.
	 */
	final void slide(){
		// cannot slide if you are dead 
		if(isEnded) return; 
		// Too late
		if (target.currentAnimation == 2) {
			return;
		}

		if (isTurning)
			return; // cannot slide while turning

		// Queue the slide (player is jumping right now):
		if (target.currentAnimation == 1) {
			jumpQueued = true;
		} else {
			// Slide:

			target.setAnimation(2, false, -1);			

			// Reset path correctly for 'sliding'
			GameplayScreen.instance.setTargetPath(Mesh3D.vector3(0.0F, 0.5F, 0.0F), 3);
			
			// Lower the player for sliding:
			first.y = Display.height * 55 / 100;
		}
	}
	
	private void crash(){
		// Runs once per crash. The dispatch task fires 800 ms later on the shared timer.
		if (isCrashing)
			return;
		isCrashing = true;
		
		SoundManager.play(GameEvents.fallSound);
	
		timer.schedule(new DispatchTask(this), 800);
		
		SoundManager.stop(GameEvents.coinSound);
	}
	
	/**
     * Sets the player's lateral speed from a steering input
     */
    public final void steer(float ax) {
    
    		// If we're turning corners, we completely ignore the x factor...
    		if (!isTurning){
                // The lateral speed scales with width: full tilt is 20% of the width; for example,
                // ax 0.5 at width 240 gives -24.
                second.x = (int) (-ax * (Display.width * 20) / 100.0F);
    		}            
    }
    
    private void die() {
		isEnded = true;
		// Off screen. render() also draws nothing once isEnded is set.
		first.y = 9999; // move the player off screen
		
		// Obstacles should stop moving
		Enemy item2 = GameplayScreen.instance.obstacles;
		// Stops the obstacles so they no longer move after death.
		item2.isActive = false;

		// Camera shake
		GameplayScreen.instance.startShake(500, 2f);
				
		// Count the seconds the player's been dead:
		deathTime = System.currentTimeMillis();
		
		SoundManager.stop(GameEvents.coinSound);
		SoundManager.play(GameEvents.crashSound);
		
	}

}
