/*
 * Runs the player character of a lane-running game, one frame per update call: collision with
 * track effects, coin pickups with a combo-driven score multiplier, distance and speed growth, and
 * a state machine keyed on the current animation (0 run, 1 jump, 2 slide, 3 stagger). Input
 * methods (switchLeft, switchRight, jump, slide, steer) only set fields such as end.x, end.y,
 * isSwitchingLane or bufferedSlide, and the next update acts on them. Much of the state is static
 * and shared with other game classes (isDead, hasFallen, crashPending, distance, surfaceNormal,
 * counters). reset() restores all of that static state except speed.
 */
package app.game;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public final class Player extends Handler {
   
    /**
     * Screen y of the running line, 78% of the display height; jumps end and slides return to it.
     */
    final int groundY;
    static boolean isDead;
    /**
     * One Timer shared by every Player; die() schedules its delayed task here.
     */
    private static final Timer timers = new Timer();
    public static boolean hasFallen;
    /**
     * While true, update moves by end.x each frame until the player crosses a lane edge, and jump,
     * slide and steer are ignored.
     */
    boolean isSwitchingLane;

    /**
     * Grows by 0.0000037 per update up to 0.4, so from 0.24 it takes about 43,000 updates to reach
     * the cap; reset() leaves it unchanged.
     */
    public static float speed = 0.24f;
    /**
     * Added to the vertical velocity end.y on every jump frame.
     */
    private int mGravity = ObjectQueue.percentOf(Display.height, 0.75F);

    /**
     * Horizontal step per frame during a lane switch, 4% of screen width; with a width of 240 it
     * is (int) 9.6 = 9.
     */
    private int laneSpeed;
   
    /**
     * Heading in degrees, moved by -90 or +90 on each turn and kept in range by
     * ObjectQueue.normalizeAngle.
     */
    private static int rotation;    
    public static int coinCount;
    public static int comboCount;
    public static int multiplier;
    
    /**
     * Current heading as (x, 0, z) with one non-zero axis; collision tests read that axis (index 0
     * or 2) to decide whether to measure along x or z.
     */
    public static float[] surfaceNormal;
    /**
     * Frames left before the coin sound is stopped; each pickup sets it back to 5 so the sound
     * runs on across rapid pickups.
     */
    private int flashTimer;
    
    
    /**
     * Counts frames spent in the slide animation; the slide ends at 24.
     */
    private int jumpFrameCount;
    /**
     * Set when slide() is called mid-jump; the slide starts on landing.
     */
    private boolean bufferedSlide; 
    private long fallStartTime = 0; 


    /**
     * Animation strips must be added in this order because update and the input methods switch on
     * indices 0 run, 1 jump, 2 slide, 3 stagger.
     */
    Player() {
    	groundY=Display.height*78/100;
        laneSpeed = (int) (Display.width * 4.0F / 100);
        jumpFrameCount = 0;
        bufferedSlide = false;
        fallStartTime = 0;
        start = new Point(Display.width / 2, groundY);
        end = new Point(0, 0);
        
        
        target = new FrameAnimator(this);
        target.addAnimation(media.com.renderedideas.platform.SpriteFrame.loadSprites("/player/run"), 120);
        target.addAnimation(media.com.renderedideas.platform.SpriteFrame.loadSprites("/player/jump"), 500);
        target.addAnimation(media.com.renderedideas.platform.SpriteFrame.loadSprites("/player/slide"), 200);
        target.addAnimation(media.com.renderedideas.platform.SpriteFrame.loadSprites("/player/stagger"), 250);
        
        // Overrides two entries of the stagger strip's frameDurations row after loading.
        target.frameDurations[3][2] = 40;
        target.frameDurations[3][3] = 30;
        // reset() writes start, end and target, so it must run after they are created.
        reset();
    }

    final void reset() {
        isDead = false;
        crashPending = false;
        isSwitchingLane = false;
        rotation = 0;
        coinCount = 0;
        comboCount = 0;
        multiplier = 1;
        jumpFrameCount = 0;
        bufferedSlide = false;
        fallStartTime = 0;
        
        start.x = Display.width / 2;
        start.y = groundY;
        end.x = 0;
        end.y = 0;
        
        target.setAnimation(0, false, -1);
        
        hasFallen = false;
        distance = 0.0F;
        flashTimer = 0;
        // A fresh vector facing -z; with rotation reset to 0 it equals (sin 0, 0, -cos 0), the
        // formula the turn code uses.
        surfaceNormal = Mesh3D.vector3(0.0F, 0.0F, -1.0F);
    }

    /**
     * The order is fixed: fallen check, effect collisions, coin pickup, distance and speed, then
     * the per-animation branch, then target.update().
     */
    public final void update() {
        if (flashTimer > 0) {
            flashTimer--;
            if (flashTimer == 0) {
                SoundManager.stop(GameEvents.coinSound);
            }
        }
        
        
        // After a fall the method returns early, so no scoring or movement happens; once more than
        // 1000 ms have passed since fallOff, finishRun is called.
        if (hasFallen) {
            if (System.currentTimeMillis() - fallStartTime > 1000L) {
                GameplayScreen.instance.finishRun();
            }
            return;
        }
        
        // While mDamageTimer is positive, effect collisions are skipped entirely, giving grace
        // frames that match the blinking in draw.
        if (mDamageTimer > 0) {
            mDamageTimer--;
        } else {
            Player self = this;
            for (int i = 0; i < TrackManager.sprites.size(); i++) {
                Effect effect = (Effect) TrackManager.sprites.elementAt(i);
                Actor actor = effect.owner;
                
                // Only magnitudes are compared, so an effect ahead and one behind at the same
                // distance test alike.
                float depth = Math.abs(Mesh3D.getTranslationZ(actor.transform));
                float lanePos = Math.abs(Mesh3D.getTranslationX(actor.transform));

                // True only when the effect is off both axes by more than 0.1; for example x 0.05
                // and z 3 gives false, so the effect can still hit.
                boolean outOfPathForward = (Math.abs(lanePos) > 0.1F) && (Math.abs(depth) > 0.1F);
                
                boolean collision = false;
                
                // Hit window is (scale - halfExtents[2], scale) on the heading axis; with scale 2
                // and half extent 0.5, a depth of 1.7 hits and 1.4 does not.
                if (surfaceNormal[2] != 0.0F) {
                    if ((depth < effect.scale) && (depth > effect.scale - effect.mesh.halfExtents[2])) {
                        collision = true;
                    }
                }
                if (!collision && surfaceNormal[0] != 0.0F) {
                    if ((lanePos < effect.scale) && (lanePos > effect.scale - effect.mesh.halfExtents[2])) {
                        collision = true;
                    }
                }

                if (!outOfPathForward && collision) {
                    boolean safe = false;
                    
                    // Types not listed in either branch stay unsafe, so any such effect inside the
                    // window makes the player fall.
                    if (effect.type == 101 || effect.type == 102 || effect.type == 105 || effect.type == 106) {
                        // cleared only while jumping high enough
                        if ((self.target.currentAnimation == 1) && (self.start.y < Display.height * 66 / 100)) {
                            safe = true;
                        }
                    }
                    else if (effect.type == 103 || effect.type == 104) {
                        // passed only while sliding
                        if (self.target.currentAnimation == 2) {
                            safe = true;
                        }
                    }

                    if (!safe) {
                        // One fall ends the scan; later effects are not checked this frame.
                        self.fallOff();
                        break;
                    }
                }
            }
        }

        Player self = this;
        
        
        // Coins are skipped only while jumping above the 66% height line; running, sliding and low
        // jumps all collect.
        if (!((self.target.currentAnimation == 1) && (self.start.y < (Display.height * 66) / 100))) {

            // Splits the screen into thirds for matching against platform.id; with width 240, x 96
            // gives 201, x 120 gives 202, x 150 gives 203.
            int laneZone = (self.start.x <= (Display.width * 40) / 100) ? 201 : (
                                  self.start.x >= (Display.width * 60) / 100) ? 203 : 202;
            for (int i = 0; i < TrackManager.objects.size(); i++) {
                PlatformService platform = (PlatformService) TrackManager.objects.elementAt(i);
                if (!platform.finished) {
                    // The platform's pathPoints x and z must equal the current heading exactly, so
                    // coins on a segment the player has turned off are ignored.
                    if (laneZone == platform.id && surfaceNormal[0] == platform.pathPoints[0] && surfaceNormal[2] == platform.pathPoints[2]) {
                    	Actor actor = platform.spriteFrames;
                        float depth = Math.abs(Mesh3D.getTranslationZ(actor.transform));
                        float lanePos = Math.abs(Mesh3D.getTranslationX(actor.transform));
                        
                        boolean collision = false;
                        if (surfaceNormal[2] != 0.0F) {
                            if ((depth < platform.getOffset()) && (depth > platform.getOffset() - platform.owner.halfExtents[2])) {
                                collision = true;
                            }
                        }
                        if (surfaceNormal[0] != 0.0F) {
                            if ((lanePos < platform.getOffset()) && (lanePos > platform.getOffset() - platform.owner.halfExtents[2])) {
                                collision = true;
                            }
                        }

                        if (collision) {
                            // Marking it finished keeps the same coin from counting on later
                            // frames.
                            platform.finished = true;
                            coinCount++;
                            // Every 301st consecutive pickup restarts the combo and raises the
                            // multiplier, capped at 4; three HUD lines are queued centred
                            // horizontally, starting at one third of the height and spaced 1.25
                            // line heights apart.
                            if (++comboCount > 300) {
                                comboCount = 0;
                                if (multiplier < 4) {
                                    multiplier++;
                                }
                                
                                String msg = "Score";
                                HudManager.queue.enqueue(msg, 2, new Point(Display.width / 2 - (GameplayScreen.font.measureWidth(msg) / 2), Display.height / 3), new Point(0, -350));
                                String multi = "Multiplier";
                                HudManager.queue.enqueue(multi, 2, new Point(Display.width / 2 - (GameplayScreen.font.measureWidth(multi) / 2), (Display.height / 3) + ((GameplayScreen.font.getLineHeight() * 125) / 100)), new Point(0, -350));
                                String multiV = multiplier + "x";
                                HudManager.queue.enqueue(multiV, 2, new Point(Display.width / 2 - (GameplayScreen.font.measureWidth(multiV) / 2), (Display.height / 3) + ((GameplayScreen.font.getLineHeight() * 250) / 100)), new Point(0, -350));
                            }
                            // The sound starts only when no flash is running, so pickups within 5
                            // frames of each other do not restart it.
                            if (self.flashTimer == 0) {
                                if (!isDead) {
                                    SoundManager.play(GameEvents.coinSound);
                                }
                            }
                            self.flashTimer = 5;
                        }
                    }
                }
            }
        }
        
        // Distance per frame is speed * 4 * multiplier; at speed 0.24 with multiplier 2 that adds
        // 1.92.
        distance += speed * 4 * multiplier;
        if (speed < 0.4F) {
            speed += 0.0000037F;
        }

        // A dead player sinks 5% of the screen height per frame until the top of the sprite is
        // below the screen, then the run is finished.
        if (isDead) {
            start.y += Display.height * 5 / 100;
            if (start.y - target.getFrameHeight() >= Display.height) {
                PlatformService.pauseThread(2000);
                GameplayScreen.instance.finishRun();
            }
            
        } 
        else if (target.currentAnimation == 0) {
            // A lane switch ends once x passes 29% or 71% of width. Over a non-solid tile in pool
            // slot 1 the player dies; with the popup active the player falls; otherwise the player
            // staggers, is snapped back to 33% or 66%, and the popup is reset.
            if (isSwitchingLane) {
                start.x += end.x;
                if (start.x < Display.width * 29 / 100) {
                    Actor tile = TrackManager.pool.get(1);
                    if (!tile.solid) {
                        die();
                    } else {
                        if (GameplayScreen.instance.popup.active) {
                            fallOff();
                        } else {
                            target.setAnimation(3, false, 1);
                            start.x = Display.width * 33 / 100;
                            GameplayScreen.instance.startTween(500, 2.0F);
                            GameplayScreen.instance.popup.reset();
                            isSwitchingLane = false;
                        }
                    }
                } else if (start.x > (Display.width * 71) / 100) {
                    Actor tile = TrackManager.pool.get(1);
                    if (!tile.solid) {
                        die();
                    } else {
                        if (GameplayScreen.instance.popup.active) {
                            fallOff();
                        } else {
                            target.setAnimation(3, false, 1);
                            start.x = (Display.width * 66) / 100;
                            GameplayScreen.instance.startTween(500, 2.0F);
                            GameplayScreen.instance.popup.reset();
                            isSwitchingLane = false;
                        }
                    }
                }
            } 
            else {
                // When not switching lanes, steering input in end.x moves the player.
                moveHorizontal();
            }
            // Obstacles are checked after movement, so the new x is used for the lane-dependent
            // tile types.
            checkObstacles();
            
        } else if (target.currentAnimation == 2) {
            Player sliding = this;
            jumpFrameCount++;
            // After 24 slide frames the player stands up again through landOnGround.
            if (sliding.jumpFrameCount >= 24) {sliding.landOnGround();}
            moveHorizontal();
            checkObstacles();
            
        } else if (target.currentAnimation == 1) {
            Player jumping = this;
            // Simple ballistic motion: end.y starts at -7% of height (-22 for a height of 320),
            // and mGravity is added each frame until start.y reaches groundY.
            start.y += end.y;
            end.y += mGravity;
            if (jumping.start.y >= jumping.groundY) {
                jumping.checkObstacles();
                // A crash recorded while airborne takes effect only on landing.
                if (crashPending) { jumping.die(); }
                if (!isDead) {
                    jumping.start.y = jumping.groundY;
                    jumping.target.setAnimation(0, false, -1);
                    if (jumping.bufferedSlide) {
                        jumping.bufferedSlide = false;
                        jumping.slide();
                    }
                }
            }
            moveHorizontal();
            // While airborne, an actor in pool slot 2 within 1.8 on the heading axis sets
            // crashPending instead of killing at once; the flag also blocks switchLeft and
            // switchRight.
            Actor actor = TrackManager.pool.get(2);
            float depth = Math.abs(Mesh3D.getTranslationZ(actor.transform));
            float lane = Math.abs(Mesh3D.getTranslationX(actor.transform));
            if (((surfaceNormal[2] != 0.0F) && (depth < 1.8F)) || ((surfaceNormal[0] != 0.0F) && (lane < 1.8F))) { 
            	crashPending = true; 
            }
        }
        target.update();
    }

    /**
     * Over a non-solid tile, leaving the 20%–80% band kills; over a solid tile, a step that leaves
     * 31%–71% is undone, which clamps the player inside.
     */
    private void moveHorizontal() {
        start.x += end.x;
        Actor tile = TrackManager.pool.get(1);
        if (!tile.solid) {
            if ((start.x < Display.width * 20 / 100) || (start.x > Display.width * 80 / 100)) {
                die();
            }
        } else {
            if ((start.x < Display.width * 31 / 100) || (start.x > Display.width * 71 / 100)) { 
            	start.x -= end.x; 
            }
        }
    }

    /**
     * Checks three pool slots in turn: slot 2 within 1.8 kills; slot 0 at an offset of at least
     * 1.5 kills for type 0 or 5; otherwise slot 1 kills for type 0, type 7 right of 45% width,
     * type 8 left of 55%, or type 5 nearer than 2.5.
     */
    private void checkObstacles() {
        Actor data = TrackManager.pool.get(2);
        float zDepth = Math.abs(Mesh3D.getTranslationZ(data.transform));
        float xDepth = Math.abs(Mesh3D.getTranslationX(data.transform));
        if (((surfaceNormal[2] != 0.0F) && (zDepth < 1.8F)) || ((surfaceNormal[0] != 0.0F) && (xDepth < 1.8F))) { 
        	die(); 
        }

        data = TrackManager.pool.get(0);
        // Because the heading has one non-zero unit axis, this picks out the distance along the
        // heading; with normal (0, 0, -1), z -2 and x 5 it gives 2.
        float depthOffset = Math.abs(Mesh3D.getTranslationZ(data.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getTranslationX(data.transform) * surfaceNormal[0]);
        if (depthOffset >= 1.5F) {
            if ((data.type == 0) || (data.type == 5)) { 
            	die(); 
            	return;
            }
        } else {
            data = TrackManager.pool.get(1);
            if ((data.type == 0) || ((data.type == 7) && (start.x > (Display.width * 45) / 100)) || ((data.type == 8) && (start.x < (Display.width * 55) / 100))) { 
            	die(); 
            	return;
            }
            if (data.type == 5 && ((Math.abs(Mesh3D.getTranslationZ(data.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getTranslationX(data.transform) * surfaceNormal[0])) < 2.5F)) {
                die();
            }
        }
    }

    /**
     * Runs the same tests as checkObstacles and returns false wherever that method would call die;
     * the two must change together.
     */
    final boolean isPathClear() {
        Actor data = TrackManager.pool.get(2);
        float zDepth = Math.abs(Mesh3D.getTranslationZ(data.transform));
        float xDepth = Math.abs(Mesh3D.getTranslationX(data.transform));
        if (((surfaceNormal[2] != 0.0F) && (zDepth < 1.8F)) || ((surfaceNormal[0] != 0.0F) && (xDepth < 1.8F))) { 
        	return false; 
        }
        data = TrackManager.pool.get(0);
        float depthOffset = Math.abs(Mesh3D.getTranslationZ(data.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getTranslationX(data.transform) * surfaceNormal[0]);
        if (depthOffset >= 1.5F) {
            if ((data.type == 0) || (data.type == 5)) { 
            	return false; 
            }
        } else {
            data = TrackManager.pool.get(1);
            if ((data.type == 0) || ((data.type == 7) && (start.x > (Display.width * 45) / 100)) || ((data.type == 8) && (start.x < (Display.width * 55) / 100)) || ((data.type == 5) && ((Math.abs(Mesh3D.getTranslationZ(data.transform) * surfaceNormal[2]) + Math.abs(Mesh3D.getTranslationX(data.transform) * surfaceNormal[0])) < 2.5F))) { 
            	return false; 
            }
        }
        return true;
    }

    /**
     * Differs from returnToGround only in the mode 2 passed to setTarget; both also clear the
     * slide frame count and put y back on groundY.
     */
    private void landOnGround() {
        jumpFrameCount = 0;
        target.setAnimation(0, false, -1);
        GameplayScreen.instance.setTarget(Mesh3D.vector3(0.0F, 3.0F, 0.0F), 2);
        start.y = groundY;
    }

    final void returnToGround() {
        jumpFrameCount = 0;
        target.setAnimation(0, false, -1);
        GameplayScreen.instance.setTarget(Mesh3D.vector3(0.0F, 3.0F, 0.0F), 1);
        start.y = groundY;
    }

    /**
     * Hidden after a fall; while mDamageTimer is positive it is drawn only when timer % 4 is 0 or
     * 1 (5 shows, 7 hides), giving a blink. The frame is centred on start.
     */
    public final void draw(Graphics g) {
        if (!hasFallen && ((mDamageTimer <= 0) || ((mDamageTimer % 4) < 2))) {
        	media.com.renderedideas.platform.SpriteRenderer.drawFrame(g, target.frames[target.currentAnimation][target.currentFrame], start.x - (target.getFrameWidth() / 2), start.y - (target.getFrameHeight() / 2));
        }
    }

    /**
     * Event 3 puts the player back in the run animation.
     */
    public final void onEvent(int eventID) {
        if (eventID == 3) {
            target.setAnimation(0, false, -1);
        }
    }

    /**
     * A turn tile counts only if it is unclaimed and within 6 on the heading axis; otherwise a
     * lane change starts, and only from running or staggering.
     */
    final void switchLeft() {
        if ((!isDead) && (!crashPending)) {
            Actor tile = TrackManager.findTurnTile();
            if (tile != null && tile.claimed) { 
            	tile = null; 
            }
            float tx = 0.0F;
            float tz = 0.0F;
            if (tile != null) {
                tz = Math.abs(Mesh3D.getTranslationZ(tile.transform));
                tx = Math.abs(Mesh3D.getTranslationX(tile.transform));
            }
            if ((tile != null) && (((surfaceNormal[2] == 0.0F) || !(tz > 6.0F)) && ((surfaceNormal[0] == 0.0F) || !(tx > 6.0F)))) {
                // A turn against tile type 3 or 11 kills, but the turn still completes and the
                // tile is claimed.
                if ((tile.type == 3) || (tile.type == 11)) {
                	die();
                }
                tile.claimed = true;
                // The new heading is (sin r, 0, -cos r) after rotation moves by -90; the old
                // surfaceNormal goes to startTurn before being replaced, so the order matters.
                float[] newNormal = Mesh3D.vector3(ObjectQueue.sin(rotation = ObjectQueue.normalizeAngle(rotation -= 90)), 0.0F, -ObjectQueue.cos(rotation));
                GameplayScreen.instance.startTurn(-90, 3, surfaceNormal, tile);
                surfaceNormal = newNormal;
                // When the track reports turned, the first 7 pool items are moved by -2 times
                // their distance along TrackManager.direction and rotated 180 degrees. The
                // direction and track angle are then flipped.
                if (GameplayScreen.track.turned) {
                    GameplayScreen.track.turned = false;
                    for (int i = 0; i < 7; i++) {
                        Actor portal = TrackManager.pool.items[i];
                        Mesh3D.translate(portal.transform, (-2.0F * Math.abs(Mesh3D.getTranslationX(portal.transform)) * TrackManager.direction[0]), 0.0F, (-2.0F * Math.abs(Mesh3D.getTranslationZ(portal.transform)) * TrackManager.direction[2]));
                        Mesh3D.rotateYZ(portal.transform, 0.0F, 180.0F, 0.0F);
                    }
                    TrackManager.direction[0] = -TrackManager.direction[0];
                    TrackManager.direction[2] = -TrackManager.direction[2];
                    GameplayScreen.track.angle = ObjectQueue.normalizeAngle(GameplayScreen.track.angle + 180);
                }
                if (!isDead) {
                    // The track is only advanced if the turn did not kill the player.
                    GameplayScreen.track.advance();
                }
            }
            else if ((target.currentAnimation != 2) && (target.currentAnimation != 1)) {
                end.x = -laneSpeed;
                isSwitchingLane = true;
                return;
            }
        }
    }

    /**
     * Mirror of switchLeft: a turn against tile type 2 or 10 kills, rotation moves by +90, and the
     * track's turned flag is simply cleared.
     */
    final void switchRight() {
        if ((isDead) || (crashPending)) { 
        	return; 
        }
        Actor tile = TrackManager.findTurnTile();
        if (tile != null && tile.claimed) { 
        	tile = null; 
        }
        float tx = 0.0F;
        float tz = 0.0F;
        if (tile != null) {
            tz = Math.abs(Mesh3D.getTranslationZ(tile.transform));
            tx = Math.abs(Mesh3D.getTranslationX(tile.transform));
        }
        if ((tile != null) && (((surfaceNormal[2] == 0.0F) || !(tz > 6.0F)) && ((surfaceNormal[0] == 0.0F) || !(tx > 6.0F)))) {
            if ((tile.type == 2) || (tile.type == 10)) { 
            	die(); 
            }
            tile.claimed = true;
            float[] newNormal = Mesh3D.vector3(ObjectQueue.sin(rotation = ObjectQueue.normalizeAngle(rotation += 90)), 0.0F, -ObjectQueue.cos(rotation));
            GameplayScreen.instance.startTurn(90, 3, surfaceNormal, tile);
            surfaceNormal = newNormal;
            GameplayScreen.track.turned = false;
            if (!isDead) {
                GameplayScreen.track.advance();
            }
        } else if ((target.currentAnimation != 2) && (target.currentAnimation != 1)) {
            end.x = laneSpeed;
            isSwitchingLane = true;
        }
    }

    /**
     * Ignored when fallen, already jumping, switching lanes or dead. From a slide it first stands
     * up so the slide counter and y are reset before take-off.
     */
    final void jump() {
        if (hasFallen) { 
        	return; 
        }
        if (target.currentAnimation == 1) { 
        	return; 
        }
        if (!isSwitchingLane && !isDead) {
            if (target.currentAnimation == 2) { 
            	landOnGround(); 
            }
            end.y = (-(Display.height * 7) / 100);
            target.setAnimation(1, false, 1);
            GameScene popup = GameplayScreen.instance.popup;
            // Starts SlideDownTask on its own thread only if the popup loaded and is in its first
            // animation.
            if (!popup.loadFailed && (popup.target.currentAnimation == 0)) {
                Thread slideThread = new Thread(new SlideDownTask(popup));
                slideThread.start();
            }
            SoundManager.play(GameEvents.jumpSound);
        }
    }

    final void slide() {
        if (hasFallen) { 
        	return; 
        }
        if (target.currentAnimation == 2) { 
        	return; 
        }
        if (isSwitchingLane) { 
        	return; 
        }
        // A slide during a jump is stored and started when the player lands.
        if (target.currentAnimation == 1) { 
        	bufferedSlide = true; 
        }
        else {
            target.setAnimation(2, false, -1);
            GameplayScreen.instance.setTarget(Mesh3D.vector3(0.0F, 0.5F, 0.0F), 3);
            // Sliding lowers the sprite to 55% of screen height; landOnGround restores groundY.
            start.y = (Display.height * 55) / 100;
        }
    }

    /**
     * Repeated calls do nothing, so the fall sound and delayed task fire once per death; the
     * sinking itself happens in update.
     */
    private void die() {
        if (isDead) {
            return;
        }
        isDead = true;
        SoundManager.play(GameEvents.fallSound);
        timers.schedule(new DelayedTask(this), 800L);
        SoundManager.stop(GameEvents.coinSound);
    }

    /**
     * Horizontal velocity is -input times 20% of width; with width 240 and input 0.5 it is -24. It
     * is ignored during a lane switch, which owns end.x.
     */
    public final void steer(float input) {
        if (!isSwitchingLane) { 
        	end.x = (int) (-input * (Display.width * 20) / 100); 
        }
    }

    /**
     * Moves the sprite far below the screen and records the time that update waits 1000 ms from
     * before finishing the run.
     */
    private void fallOff() {
        hasFallen = true;
        start.y = 9999;
        GameplayScreen.instance.popup.active = false;
        GameplayScreen.instance.startTween(500, 2.0F);
        fallStartTime = System.currentTimeMillis();
        SoundManager.stop(GameEvents.coinSound);
        SoundManager.play(GameEvents.crashSound);
    }

    public static float distance = 0.0F;
    /**
     * Counts down once per update; while positive, effect collisions are skipped and draw blinks
     * the sprite.
     */
    public int mDamageTimer;
    /**
     * Set mid-jump by update and checked on landing; it also blocks the turn and lane-change
     * inputs.
     */
    static boolean crashPending = false;
}
