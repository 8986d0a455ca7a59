/*
 * Runs one play session as a state machine held in the static field state: 104 loads or resets
 * everything while a loading bar fills, 101 plays, 103 shows the pause screen, 102 shows game over
 * and 105 offers a paid revive. In play, update advances the water scroll, the track, the player,
 * the popup, any queued camera turn, camera easing and the shake. paint draws the water and fog
 * layers, two 3D passes around a fog strip, then the player, popup and HUD. Key, tap, tilt and
 * back handlers act only in the states they check. finishRun banks the coins and picks revive or
 * game over, and destroy nulls the shared statics.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Settings;
import media.com.renderedideas.platform.SpriteRenderer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

/**
 * Primary gameplay controller that drives the runtime loop, rendering, HUD,
 * popups, and user-state transitions.
 */
public final class GameplayScreen extends Screen {
    /**
     * Set to this object on the first load and cleared in destroy; paint reads the player through
     * it.
     */
    public static GameplayScreen instance;
    /**
     * Static, so the static pauseGame can change it and it is shared by every instance of this
     * class.
     */
    private static int state;

    private Graphics3D graphics3D = null;
    private Light light;
    private HudManager world;
    /**
     * Static, so it is reached through the class; destroy sets it back to null.
     */
    public static TrackManager track;
    private WaterFog background;

    private Hud hud;
    Player player;
    GameScene popup;

    // camera
    private Camera camera = null;
    /**
     * Created on the first load and reset to identity on restart and revive. lookAt rewrites it
     * whenever the eye or view offset changes, and the shake tween rotates it for a while.
     */
    private static Transform cameraTransform;
    /**
     * Eye point passed to lookAt; stepCamera eases only its x and y.
     */
    private float[] cameraPosition;
    /**
     * View direction from the eye; a turn rotates it at radius turnSpeed around the current
     * heading.
     */
    private float[] cameraOffset;

    /**
     * Angle steps still left in the current turn. Each update takes remainingSteps / turnTimer of
     * them, so the last frame takes the whole remainder.
     */
    private int remainingSteps;
    private int turnTimer;
    /**
     * Absolute translation of the actor that started the turn; scales how far the track is shifted
     * on each turn step.
     */
    private float turnAngle;
    private float turnSpeed;

    /**
     * Current heading in the angle units of ObjectQueue.sin and cos; it is normalized after each
     * step.
     */
    private int pathIndex;
    /**
     * Eye position that stepCamera eases toward; the array is kept by reference, not copied.
     */
    private float[] targetPosition;
    private int moveSteps;

    /**
     * Shake state: the transform saved at the start is restored when the shake ends or restarts.
     */
    private boolean tweening;
    private int tweenDuration;
    private long tweenStart;
    private boolean tweenFlip;
    private float tweenFrom;
    private float tweenValue;
    private Transform savedTransform = new Transform();

    // loader
    private Point loadingBarPos = new Point(11 * Display.width / 100, (int) (87.5f * Display.height) / 100);

    /**
     * Width of the loading bar outline, 80% of the display; loadingWidth is set as a percentage of
     * it. Example: width 240 gives 192, so 50% is 96 pixels.
     */
    private float uiScale = 80 * Display.width / 100;
    private float loadingWidth;

    private SpriteRenderer gameOverImage;
    private SpriteRenderer saveMeImage;
    private Point highScorePos;
    private Point coinsTextPos;

    private Point rankButtonPos;

    private Point fbPostButtonPos;
    private boolean restarted;
    /**
     * Set to 4 on resume and revive; while it is above zero, update holds the game, input is
     * ignored and paint shows the value.
     */
    private int countdown;

    public static BitmapFont font;
    /**
     * Revive price; it starts at 200 and doubles after each revive until it reaches 3200: 200,
     * 400, 800, 1600, 3200.
     */
    private int saveMeCost;
    /**
     * Progress of the revive offer from 0 to 100; update adds 2 per frame, so the offer lasts 50
     * updates before gameOver.
     */
    private int saveMeAnimTime;
    /**
     * Set by pause() during loading so that the load ends on the pause screen instead of in play.
     */
    public boolean pauseRequested = false;

    /**
     * Only marks the loading state; the real work happens in later update calls.
     */
    GameplayScreen() {
        state = 104;
        restarted = false;
        // Sets the camera vectors here because the first load passes them to lookAt.
        resetState();
        // destroy uses this to report the session length in whole seconds.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Initialize or reset core gameplay state variables.
     */
    private void resetState() {
        // Eye 3 units up, looking along -z at a distance of 6.25, the same radius that startTurn
        // sets in turnSpeed.
        this.cameraPosition = Mesh3D.vector3(0.0f, 3.0f, 0.0f);
        this.cameraOffset = Mesh3D.vector3(0.0f, 0.0f, -6.25f);
        this.turnTimer = 0;
        this.pathIndex = 0;
        this.tweening = false;
        this.countdown = 0;
        // The revive cost goes back to 200 here, so the revive code saves it and restores it
        // around this call.
        this.saveMeCost = 200;
        // Without touch the soft keys are hidden in play; pauseGame and finishRun show them again.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Display.instance.softKeysEnabled = false;
        }
    }

    /**
     * Main update loop handling transitions between loading, gameplay, pause,
     * and revive/gameover states.
     */
    public void update() {
        // States other than loading are handled first, and only play (101) goes on to the
        // simulation below.
        if (GameplayScreen.state != 104) {
            if (GameplayScreen.state != 101) {
                // Paused or game over: nothing advances.
                if (GameplayScreen.state == 103) {}
                else if (GameplayScreen.state == 105) {
                    // The revive offer runs out after 50 updates and falls through to game over.
                    this.saveMeAnimTime += 2;
                    if (this.saveMeAnimTime >= 100) {
                        gameOver();
                    }
                }
                return;
            }
            // Each update uses up one count. Starting from 4, the step to 3 does not sleep, but
            // the steps to 2, 1 and 0 each sleep 800 ms, so 2400 ms in all. The frame that reaches
            // 0 still returns, and play resumes on the next update.
            if (this.countdown > 0) {
                --this.countdown;
                if (this.countdown != 3) {
                    PlatformService.pauseThread(800);
                }
                return;
            }
            HudManager.update();
            
            // Scroll water effect once per frame
            WaterFog waterFog = this.background;
            // The water stops scrolling once the player has fallen.
            if(!Player.hasFallen) {
		        // scrollX is used as a vertical offset in paint, so it wraps at the image height;
		        // scrollY is horizontal and wraps at the width, which keeps the tiled water
		        // seamless.
		        waterFog.scrollX += 3.0f;
		        waterFog.scrollX %= (float)waterFog.waterImage.getHeight();
		        waterFog.scrollY += 1.0f;
		        waterFog.scrollY %= (float)waterFog.waterImage.getWidth();
            }
            
            // The track updates before the player within each frame.
            track.update();
            player.update();
            // When its timer runs out, the popup slides down by velocity.y each frame. If its
            // image failed to load, it goes inactive once y passes the bottom edge; otherwise it
            // waits until a quarter of a frame height further down.
            if (popup.active) {
                popup.timer--;
                if (popup.timer < 0) {
                    popup.position.y += popup.velocity.y;
                    if (popup.loadFailed) {
                        if (popup.position.y > Display.height) {
                            popup.active = false;
                        }
                    }
                    else if (popup.position.y > Display.height + popup.target.getFrameHeight() / 4) {
                        popup.active = false;
                    }
                }
                // Exceptions from the popup animation are swallowed so the frame goes on.
                try {
                    popup.target.update();
                }
                catch (Exception ex) {}
            }
            // Spreads a turn over turnTimer frames. With 100 steps and a timer of 3 the frames
            // take 33, then 67/2 = 33, then the remaining 34.
            if (this.turnTimer > 0) {
                int n = this.remainingSteps / this.turnTimer;
                this.pathIndex += n;
                this.pathIndex = ObjectQueue.normalizeAngle(this.pathIndex);
                this.remainingSteps -= n;
                // Moves the view direction to the new heading, keeping radius turnSpeed.
                this.cameraOffset = Mesh3D.vector3(this.turnSpeed * ObjectQueue.sin(this.pathIndex), 0.0f, -this.turnSpeed * ObjectQueue.cos(this.pathIndex));
                // Difference between the heading vectors before and after this step, scaled below
                // by -turnAngle. The track is moved along this arc instead of moving the eye.
                float[] vector3 = Mesh3D.vector3(ObjectQueue.sin(ObjectQueue.normalizeAngle(this.pathIndex - n)) - ObjectQueue.sin(this.pathIndex), 0.0f, ObjectQueue.cos(this.pathIndex) - ObjectQueue.cos(ObjectQueue.normalizeAngle(this.pathIndex - n)));
                float n2 = -this.turnAngle;
                vector3[0] *= n2;
                vector3[1] *= n2;
                vector3[2] *= n2;
                // Halves only one axis, chosen by which component of the surface normal is zero;
                // startTurn uses the same test to pick the radius axis.
                if (Player.surfaceNormal[2] == 0.0f) {
                    vector3[0] /= 2.0f;
                }
                else {
                    vector3[2] /= 2.0f;
                }
                TrackManager.shift(vector3);
                Mesh3D.lookAt(GameplayScreen.cameraTransform, this.cameraPosition, this.cameraOffset);
                --this.turnTimer;
            }
            // Camera easing runs on every play frame, whether or not a turn is in progress.
            this.stepCamera();
            // Frames alternate between applying rotateYZ with tweenValue and applying it with the
            // negated value. tweenValue is recomputed only on applying frames and falls linearly
            // from tweenFrom to 0. Example: at 250 of 500 ms it is 2 + 0.5 × (−2) = 1.
            if (this.tweening) {
                final int n3 = (int)(System.currentTimeMillis() - this.tweenStart);
                if (n3 < this.tweenDuration) {
                    if (this.tweenFlip) {
                        this.tweenFlip = false;
                        this.tweenValue = this.tweenFrom + (float) n3 / this.tweenDuration * (0.0f - this.tweenFrom);
                        Mesh3D.rotateYZ(GameplayScreen.cameraTransform, 0.0f, this.tweenValue, this.tweenValue);
                    }
                    else {
                        this.tweenFlip = true;
                        Mesh3D.rotateYZ(GameplayScreen.cameraTransform, 0.0f, -this.tweenValue, -this.tweenValue);
                    }
                }
                else {
                    // At the end the transform saved by startTween is put back, so the camera
                    // returns to where it was before the shake.
                    this.tweening = false;
                    GameplayScreen.cameraTransform.set(this.savedTransform);
                }
                return;
            }
            return;
        }
        // The first update in the loading state only sets this flag and returns, which leaves one
        // frame with the empty bar before the heavy work. The flag is cleared when loading ends,
        // so the next restart also waits a frame.
        if (!Display.loaded) {
            Display.loaded = true;
            return;
        }
        // The first load builds every object; a restart reuses them and only resets them.
        if (!this.restarted) {
            try {
                GameplayScreen.instance = this;
                try {
                	// Each loadingWidth assignment advances the bar that paint draws while this
                	// state lasts.
                	this.loadingWidth = 12.0f * this.uiScale / 100.0f;

                    this.graphics3D = Graphics3D.getInstance();
                    cameraTransform = new Transform();
                    this.camera = new Camera();
                    Mesh3D.lookAt(GameplayScreen.cameraTransform, this.cameraPosition, this.cameraOffset);
                    // 70 degree field of view, aspect 0.6, near plane 0.5 and far plane 30.
                    this.camera.setPerspective(70.0f, 0.6f, 0.5f, 30.0f);
                    this.light = new Light();
                    this.light.setMode(Light.AMBIENT);
                    // White ambient light, the only light added to the 3D scene.
                    this.light.setColor(16777215);
                    this.light.setIntensity(10.0f);
                    this.graphics3D.addLight(this.light, null);
                    this.loadingWidth = 32.0f * this.uiScale / 100.0f;
                }
                catch (Exception ex2) {
                    PlatformService.showError("An error has occurred. Please restart your phone to play this game.");
                }
                GameMIDlet.instance.startAccelerometer();
                GameMIDlet.instance.enableGestures();
                
                GameplayScreen.font = new BitmapFont("/fonts/font_gameplay");
                this.world = new HudManager();
               
                track = new TrackManager();
                
                this.loadingWidth = 50.0f * this.uiScale / 100.0f;
                this.background = new WaterFog();
                
                this.loadingWidth = 62.0f * this.uiScale / 100.0f;
                
                this.hud = new Hud();

                this.loadingWidth = 82.0f * this.uiScale / 100.0f;
                this.player = new Player();
                try {
                    // Effect sounds are registered only when mixing is supported and sound is on.
                    // Running out of memory here is swallowed, so play goes on without them.
                    if (PlatformService.supportsMixing() && GameFlags.soundEnabled) {
                        SoundManager.unregister(GameEvents.monsterSound);
                        SoundManager.register(GameEvents.jumpSound, 100, "/sounds/jump.wav", 1);
                        SoundManager.register(GameEvents.coinSound, 100, "/sounds/coins.wav", 1);
                        SoundManager.register(GameEvents.crashSound, 100, "/sounds/crash.wav", 1);
                    }
                }
                catch (OutOfMemoryError outOfMemoryError2) {}
                
                this.loadingWidth = 90.0f * this.uiScale / 100.0f;
                
                this.popup = new GameScene();

                this.loadingWidth = 97.0f * this.uiScale / 100.0f;

                // The pause tap box sits at the bottom-right HUD image and has the same size,
                // matching where paint draws it.
                this.pauseButtonPos = new Point(Display.width - this.hud.bottomRight.getWidth(), Display.height - this.hud.bottomRight.getHeight());

                // Fixed pixel positions and sizes for the menus; they do not scale with the
                // display.
                this.resumeButtonPos = new Point(43, 80);
                this.restartPauseButtonPos = new Point(43, 145);
                this.quitPauseButtonPos = new Point(43, 211);
                this.buttonWidth = 152;
                this.buttonHeight = 38;

                this.shareButtonPos = new Point(81, 51);
                this.scoreTextPos = new Point(Display.width / 2, 59);
                this.nameWidth = 88;
                this.nameHeight = 33;
                this.coinsTextPos = new Point(Display.width / 2, 136);

                this.restartButtonPos = new Point(84, 154);

                this.rankButtonPos = new Point(84, 197);
                this.overButtonWidth = 74;
                this.overButtonHeight = 25;

                this.highScorePos = new Point(47, 294);

                this.rankPanelPos = new Point(38, 231);
                this.fbPostButtonPos = new Point(148, 231);
                this.sideButtonWidth = 53;
                this.sideButtonHeight = 42;

                // A pause during loading sends the finished load straight to the pause screen.
                if (!this.pauseRequested) {
                    GameplayScreen.state = 101;
                }
                else {
                    pauseGame();
                }
                Display.loaded = false;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Restart path: rewinds the existing objects instead of creating new ones.
            if (GameFlags.music != null && GameFlags.soundEnabled) {
                GameFlags.music.reset();
            }
            this.resetState();
            // Identity first, then lookAt, so any leftover shake or turn is cleared from the
            // camera.
            GameplayScreen.cameraTransform.setIdentity();
            Mesh3D.lookAt(GameplayScreen.cameraTransform, this.cameraPosition, this.cameraOffset);
            // Dropped here; gameOver loads a new one.
            this.gameOverImage = null;

            this.loadingWidth = 12.0f * this.uiScale / 100.0f;
            this.loadingWidth = 32.0f * this.uiScale / 100.0f;
            
            GameplayScreen.track.reset();
            this.loadingWidth = 50.0f * this.uiScale / 100.0f;
            
            this.background.resetScroll();
            this.loadingWidth = 62.0f * this.uiScale / 100.0f;
            this.player.reset();
            this.loadingWidth = 82.0f * this.uiScale / 100.0f;
            
            this.popup.reset();
            this.loadingWidth = 97.0f * this.uiScale / 100.0f;
            SoundManager.unregister(GameEvents.monsterSound);
            // The load ends in play even if a pause came in during it; pauseRequested is not
            // checked on this path.
            GameplayScreen.state = 101;
            Display.loaded = false;
        }
        // Runs after either kind of load, while the state is no longer loading.
        this.popup.onDeath();
        // A pause that came in during loading has been used up, so the flag is cleared.
        this.pauseRequested = false;
    }

    /**
     * Draw gameplay scene and overlays for the current state.
     *
     * @param graphics target graphics context.
     */
    public void paint(Graphics graphics) {
        // Loading screen: black background, a white outline from 10% to 90% of the width, and a
        // black fill that grows with loadingWidth. Example at 240×320: outline x=24, y=278, width
        // 192, height 8; fill x=26, y=280, height 4.
        if (GameplayScreen.state == 104) {
            // First screen show a full black screen
            SpriteRenderer.fillRect(graphics, 0, 0, Display.width, Display.height, 0, 0, 0);
            SpriteRenderer.fillRect(graphics, 10 * Display.width / 100, 87 * Display.height / 100, 80 * Display.width / 100, (int) (2.7f * Display.height) / 100, 255, 255, 255);
            SpriteRenderer.fillRect(graphics, this.loadingBarPos.x, this.loadingBarPos.y, (int) this.loadingWidth , (int)(1.5 * Display.height) / 100, 0, 0, 0);
        }
        else if (GameplayScreen.state == 101) {
            
            final Graphics g3 = graphics;
            final WaterFog waterFog = this.background;
            // Nine rows of four water tiles, drawn twice. One set starts at the left and moves
            // left with scrollY; the other is aligned to the right edge and moves right. The rows
            // start at 32% of the height and move down with scrollX.
            for (int i = 0; i < 9; ++i) {
                for (int j = 0; j < 4; ++j) {
                    SpriteRenderer.drawImage(g3, waterFog.waterImage, j * waterFog.waterImage.getWidth() - (int)waterFog.scrollY, Display.height * 32 / 100 + (int)waterFog.scrollX + waterFog.waterImage.getHeight() * i);
                    SpriteRenderer.drawImage(g3, waterFog.waterImage, Display.width - 4 * waterFog.waterImage.getWidth() + j * waterFog.waterImage.getWidth() + (int)waterFog.scrollY, Display.height * 32 / 100 + (int)waterFog.scrollX + waterFog.waterImage.getHeight() * i);
                }
            }
	        // When the player animation is 2, the flat fill reaches waterY and a second fog strip
	        // is drawn there; otherwise the fill stops at fogY.
	        if(GameplayScreen.instance.player.target.currentAnimation == 2) {
	        	SpriteRenderer.fillRect(g3, 0, 0, Display.width, waterFog.waterY, 0x33, 0x53, 0x55);
	        } else {
	        	SpriteRenderer.fillRect(g3, 0, 0, Display.width, waterFog.fogY, 0x33, 0x53, 0x55);
	        }
            SpriteRenderer.drawImage(g3, waterFog.fogImage, 0, waterFog.fogY);
	        if(GameplayScreen.instance.player.target.currentAnimation == 2) {
	            SpriteRenderer.drawImage(g3, waterFog.fogImage, 0, waterFog.waterY);
	        }	        
            // First 3D pass: the seven pooled track actors; an actor whose appearanceIndex is -1
            // is skipped.
            this.graphics3D.bindTarget(graphics, false, 0);
            this.graphics3D.setViewport(0, 0, Display.width, Display.height);
            this.graphics3D.setCamera(this.camera, GameplayScreen.cameraTransform);
            final Graphics3D graphics3D = this.graphics3D;
            final TrackManager trackManager = GameplayScreen.track;
            for (int n = 0; n < 7; ++n) {
                final Actor actor;
                if ((actor = TrackManager.pool.items[n]).appearanceIndex != -1) {
                    graphics3D.render(actor.mesh.vertices, actor.mesh.triangleStrips, actor.mesh.appearances[actor.appearanceIndex], actor.transform);
                    // After a turn each actor is drawn a second time, offset by
                    // -2·|x|·direction[0] and -2·|z|·direction[2]. Example: x = 3 with
                    // direction[0] = 1 shifts the copy by -6.
                    if (trackManager.turned) {
                        final Transform transform;
                        Mesh3D.translate(transform = new Transform(actor.transform), -2.0f * Math.abs(Mesh3D.getTranslationX(transform)) * TrackManager.direction[0], 0.0f, -2.0f * Math.abs(Mesh3D.getTranslationZ(transform)) * TrackManager.direction[2]);
                        graphics3D.render(actor.mesh.vertices, actor.mesh.triangleStrips, actor.mesh.appearances[actor.appearanceIndex], transform);
                    }
                }
            }
            // The target is released so the fog strip can be drawn in 2D between the two 3D
            // passes.
            this.graphics3D.releaseTarget();
            
            // Fog in the back
            final Graphics g4 = graphics;
            final WaterFog waterFog2 = this.background;
            // Fog centred horizontally at y = 70, drawn over the track but under the obstacles.
            SpriteRenderer.drawImage(g4, waterFog2.fogImage, Display.width / 2 - waterFog2.fogImage.getWidth() / 2, 70);
            
            // Obstacles
            this.graphics3D.bindTarget(graphics, false, 0);
            this.graphics3D.setViewport(0, 0, Display.width, Display.height);
            this.graphics3D.setCamera(this.camera, GameplayScreen.cameraTransform);
            // Second 3D pass: the obstacles are drawn by the track on top of the fog.
            GameplayScreen.track.render(this.graphics3D);
            this.graphics3D.releaseTarget();

            this.player.draw(graphics);
            final Graphics g5 = graphics;
            final GameScene gameScene = this.popup;
            // The popup is drawn only when its image loaded, it is active, the player animation is
            // 0 or 1 and the player is alive; it is centred on its position.
            if (!gameScene.loadFailed && gameScene.active && (GameplayScreen.instance.player.target.currentAnimation == 0 || GameplayScreen.instance.player.target.currentAnimation == 1) && !Player.isDead) {
                SpriteRenderer.drawImage(g5, gameScene.target.frames[gameScene.target.currentAnimation][gameScene.target.currentFrame], (int)gameScene.position.x - gameScene.target.getFrameWidth() / 2, (int)gameScene.position.y - gameScene.target.getFrameHeight() / 2);
            }
            final Graphics g6 = graphics;
            final Hud hud2 = this.hud;
            SpriteRenderer.drawImage(g6, hud2.topRight, Display.width - hud2.topRight.getWidth(), 0);
            SpriteRenderer.drawImage(g6, hud2.topLeft, 0, 0);
            SpriteRenderer.drawImage(g6, hud2.bottomRight, Display.width - hud2.bottomRight.getWidth(), Display.height - hud2.bottomRight.getHeight());
            // Combo bar, 70 pixels tall at a comboCount of 300 and growing up from y = 144.
            // Example: 150 gives a height of 35 with its top at 109.
            SpriteRenderer.fillRect(g6, 22, 144 - 70 * Player.comboCount / 300, 4, 70 * Player.comboCount / 300, 255, 255, 68);
            // Distance and coin count are right-aligned at 2% and 8% of the screen height.
            GameFlags.hudFont.draw(String.valueOf((int)Player.distance), g6, Display.width - GameFlags.hudFont.measureWidth(String.valueOf((int)Player.distance)), Display.height * 2 / 100);
            GameFlags.hudFont.draw(String.valueOf(Player.coinCount), g6, Display.width - GameFlags.hudFont.measureWidth(String.valueOf(Player.coinCount)), Display.height * 8 / 100);
            HudManager.paint(graphics);
            // Shows the current countdown value in the top quarter while play is held.
            if (this.countdown > 0) {
                GameplayScreen.font.draw(String.valueOf(this.countdown), graphics, Display.width / 2, Display.height / 4);
            }
        }
        else if (GameplayScreen.state == 103) {
            // Loaded on first use; it is set to null when leaving pause, so it is loaded again the
            // next time.
            if (this.pauseImage == null) {
                this.pauseImage = new SpriteRenderer("/images/gameplay/pause_screen.png");
            }
            SpriteRenderer.drawImage(graphics, this.pauseImage, Display.width / 2 - this.pauseImage.getWidth() / 2, Display.height / 2 - this.pauseImage.getHeight() / 2);
        }
        else if (GameplayScreen.state == 102) {
            // Game over: the panel image, then the player name and the distance centred on their
            // anchors, and the total coins left-aligned.
            SpriteRenderer.drawImage(graphics, this.gameOverImage, Display.width / 2 - this.gameOverImage.getWidth() / 2, Display.height / 2 - this.gameOverImage.getHeight() / 2);
            final String string;
            GameFlags.hudFont.draw(string = new StringBuffer().append("").append(Display.instance.playerName).toString(), graphics, this.scoreTextPos.x - GameFlags.hudFont.measureWidth(string) / 2, this.scoreTextPos.y - GameFlags.hudFont.getLineHeight() / 2);
            final String string2;
            GameFlags.hudFont.draw(string2 = new StringBuffer().append("").append((int)Player.distance).toString(), graphics, this.coinsTextPos.x - GameFlags.hudFont.measureWidth(string2) / 2, this.coinsTextPos.y - GameFlags.hudFont.getLineHeight() / 2);
            GameFlags.hudFont.draw(new StringBuffer().append(GameFlags.totalCoins).append("").toString(), graphics, this.highScorePos.x, this.highScorePos.y - GameFlags.hudFont.getLineHeight() / 2);
        }
        else if (GameplayScreen.state == 105) {
            // Switches to play for a moment to draw the game frame under the overlay, then
            // switches back. The recursion stops because the play branch never recurses.
            GameplayScreen.state = 101;
            this.paint(graphics);
            GameplayScreen.state = 105;
            SpriteRenderer.drawImage(graphics, this.saveMeImage, Display.width / 2 - this.saveMeImage.getWidth() / 2, Display.height / 2 - this.saveMeImage.getHeight() / 2);
            GameFlags.hudFont.draw(String.valueOf(this.saveMeCost), graphics, Display.width * 45 / 100, Display.height * 50 / 100);
            // Timeout bar: a white outline 80% of the image width with a black fill that grows
            // with saveMeAnimTime. Example: a 200 pixel image gives a 160 pixel outline and a fill
            // of 158 × 50 / 100 = 79 halfway through.
            SpriteRenderer.fillRect(graphics, Display.width / 2 - this.saveMeImage.getWidth() * 40 / 100, Display.height / 2 + this.saveMeImage.getHeight() * 30 / 100, this.saveMeImage.getWidth() * 80 / 100, 5, 255, 255, 255);
            SpriteRenderer.fillRect(graphics, Display.width / 2 - this.saveMeImage.getWidth() * 40 / 100 + 1, Display.height / 2 + this.saveMeImage.getHeight() * 30 / 100 + 1, (this.saveMeImage.getWidth() * 80 / 100 - 2) * this.saveMeAnimTime / 100, 3, 0, 0, 0);
        }
    }

    /**
     * Handle numeric keypad controls for gameplay.
     *
     * @param key game key code.
     */
    public void keyPressed(int key) {
        // Keys count only in play and after the countdown. The two steering keys set a steer of
        // ±0.15, which keyReleased sets back to 0.
        if (GameplayScreen.state == 101 && this.countdown <= 0) {
            if (GameplayScreen.state == 101) {
                if (key == 117 || key == 109) {
                    this.player.switchRight();
                }
                else if (key == 116 || key == 107) {
                    this.player.switchLeft();
                }
                else if (key == 114 || key == 105) {
                    this.player.jump();
                }
                else if (key == 115 || key == 111) {
                    this.player.slide();
                }
                else if (key == 110) {
                    this.player.steer(0.15f);
                }
                else if (key == 112) {
                    this.player.steer(-0.15f);
                }
            }
            // The pause key is checked after the action keys, under the same state and countdown
            // guard.
            if (key == 102) {
                pauseGame();
            }
        }
    }

    /**
     * Handle releasing steering keys.
     *
     * @param key game key code.
     */
    public void keyReleased(int key) {
        // Releasing either steering key stops steering.
        if (GameplayScreen.state == 101) {
            if (key == 110) {
                this.player.steer(0.0f);
            }
            else if (key == 112) {
                this.player.steer(0.0f);
            }
        }
    }

    /**
     * Handle tap input based on current state.
     *
     * @param x screen x coordinate.
     * @param y screen y coordinate.
     */
    public void pointerPressed(int x, int y) {
        // Tap boxes here use strict bounds, so a tap on a box edge misses; the revive box further
        // down uses inclusive bounds.
        if (GameplayScreen.state == 101) {
            if (x > this.pauseButtonPos.x && x < this.pauseButtonPos.x + this.hud.bottomRight.getWidth() && y > this.pauseButtonPos.y && y < this.pauseButtonPos.y + this.hud.bottomRight.getHeight()) {
                // Pausing is refused while the player is dead or has fallen, but the tap is still
                // used up.
                if (!Player.isDead && !Player.hasFallen) {
                    pauseGame();
                }
                return;
            }
        }
        else if (GameplayScreen.state == 103) {
            if (x > this.resumeButtonPos.x && x < this.resumeButtonPos.x + this.buttonWidth && y > this.resumeButtonPos.y && y < this.resumeButtonPos.y + this.buttonHeight) {
                this.resumeGame();
                return;
            }
            if (x > this.restartPauseButtonPos.x && x < this.restartPauseButtonPos.x + this.buttonWidth && y > this.restartPauseButtonPos.y && y < this.restartPauseButtonPos.y + this.buttonHeight) {
                // The pause image is dropped because the restart goes through the loading state.
                this.pauseImage = null;
                this.restartGame();
                return;
            }
            if (x > this.quitPauseButtonPos.x && x < this.quitPauseButtonPos.x + this.buttonWidth && y > this.quitPauseButtonPos.y && y < this.quitPauseButtonPos.y + this.buttonHeight) {
                quitGame();
            }
        }
        else if (GameplayScreen.state == 102) {
            // Opens text input; the entered name comes back through onMessage.
            if (x > this.shareButtonPos.x && x < this.shareButtonPos.x + this.nameWidth && y > this.shareButtonPos.y && y < this.shareButtonPos.y + this.nameHeight) {
              System.out.println(" tap to change");
              GameMIDlet.instance.getUserInput();
            }
            else if (x > this.restartButtonPos.x && x < this.restartButtonPos.x + this.overButtonWidth && y > this.restartButtonPos.y && y < this.restartButtonPos.y + this.overButtonHeight) {
              System.out.println(" Restart");
                this.restartGame();
            }
            else if (x > this.rankButtonPos.x && x < this.rankButtonPos.x + this.overButtonWidth && y > this.rankButtonPos.y && y < this.rankButtonPos.y + this.overButtonHeight) {
              quitGame();
            }
            else if (x > this.rankPanelPos.x && x < this.rankPanelPos.x + this.sideButtonWidth && y > this.rankPanelPos.y && y < this.rankPanelPos.y + this.sideButtonHeight) {
              System.out.println(" show rank");
              GameFlags.showScreen(305);
            }
            else if (x > this.fbPostButtonPos.x && x < this.fbPostButtonPos.x + this.sideButtonWidth && y > this.fbPostButtonPos.y && y < this.fbPostButtonPos.y + this.sideButtonHeight) {
              System.out.println(" post on fb");
              // A missing top score counts as 0; the value is read with Float.parseFloat, which
              // also accepts the integer strings onMessage and gameOver store.
              String string = Settings.get("topScore");
                float d = (string != null) ? Float.parseFloat(string.trim()) : 0.0f;

                PlatformService.reportScore((int)d, "http://www.gamestudio.example/fbPost/score_feed.php");
            }
        }
        else if (GameplayScreen.state == 105 && x >= Display.width / 2 - this.saveMeImage.getWidth() / 2 && x <= Display.width / 2 + this.saveMeImage.getWidth() / 2 && y >= Display.height / 2 - this.saveMeImage.getHeight() / 2 && y <= Display.height / 2 + this.saveMeImage.getHeight() / 2) {
            SoundManager.play(GameEvents.reviveSound);
            // Dead: the track and player are rebuilt, but the run's score values are kept.
            if (Player.isDead) {
                final int saveMeCost = this.saveMeCost;
                this.resetState();
                this.saveMeCost = saveMeCost;
                GameplayScreen.cameraTransform.setIdentity();
                Mesh3D.lookAt(GameplayScreen.cameraTransform, this.cameraPosition, this.cameraOffset);
                // Number of map steps generated before the reset; the track is regenerated up to
                // about here.
                final int index = GameplayScreen.track.generator.currentMap.count;
                GameplayScreen.track.reset();
                // Score values are copied out because player.reset clears them.
                final int coinCount = Player.coinCount;
                final int multiplier = Player.multiplier;
                final float distance = Player.distance;
                final float speed = Player.speed;
                final int combo = Player.comboCount;
                this.player.reset();
                Player.coinCount = coinCount;
                Player.multiplier = multiplier;
                Player.distance = distance;
                Player.speed = speed;
                Player.comboCount = combo;
                // The generator is stepped until it is within 7 of the old count, then stepped
                // further only while the path ahead is blocked, and never past the old count.
                // Example: with 50 it steps to 43, then up to 50 at most.
                for (int n2 = index - 7; GameplayScreen.track.generator.currentMap.count < n2;) {
                    GameplayScreen.track.generator.step();
                }
                while (!this.player.isPathClear() && GameplayScreen.track.generator.currentMap.count < index) {
                    GameplayScreen.track.generator.step();
                }
            }
            else if (TrackManager.sprites.size() > 0) {
                TrackManager.sprites.removeElementAt(0);
            }
            // Play restarts behind the same four-count hold as a resume.
            this.countdown = 4;
            Player.hasFallen = false;
            Player.isDead = false;
            this.player.isSwitchingLane = false;
            this.player.start.x = Display.width / 2;
            Player.crashPending = false;
            this.player.returnToGround();
            // Runs after the player returns to ground so the camera matches before groundY is
            // copied into the start position.
            this.stepCamera();
            this.player.start.y = this.player.groundY;
            this.popup.active = false;
            this.player.mDamageTimer = 100;
            this.player.target.setAnimation(0, false, -1);
            // finishRun offered the revive only when totalCoins was above this cost, so the
            // deduction is taken from that balance and saved.
            GameFlags.totalCoins -= this.saveMeCost;
            Settings.put("totalCoins", new StringBuffer().append(GameFlags.totalCoins).append("").toString());
            if (this.saveMeCost < 3200) {
                this.saveMeCost <<= 1;
            }
            // Dropped here; finishRun loads a new one for the next offer.
            this.saveMeImage = null;
            GameplayScreen.state = 101;
        }
    }

    public void pointerReleased(){
        
    }
    
    public void pointerDragged(int x, int y){
        
    }
    
    /**
     * Handle back action based on state.
     */
    public void show() {
        // The back action moves play to pause, pause back to play, and game over out of the
        // screen.
        if (GameplayScreen.state == 101) {
            pauseGame();
        }
        else if (GameplayScreen.state == 103) {
            this.resumeGame();
        }
        else if (GameplayScreen.state == 102) {
            quitGame();
        }
    }

    /**
     * Handle track pad keys for gameplay.
     *
     * @param key axis key code.
     */
    public void onStateChanged(int key) {
        // Input is ignored during the resume countdown and outside play.
        if(this.countdown > 0) {
            return;
        }

        if (!(GameplayScreen.state == 101)) {
            return;
        }

        if (key == 118) {
            player.switchLeft();
        }
        else if (key == 119) {
            player.switchRight();
        }
        else if (key == 120) {
            player.jump();
        }
        else if (key == 121) {
            player.slide();
        }
    }

    /**
     * Handle screen pause transitions and pass events to the current screen.
     */
    public void pause() {
        // During loading only a flag is set, so the load ends on the pause screen.
        if (GameplayScreen.state == 104) {
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
            this.pauseRequested = true;
        }
        else if (GameplayScreen.state == 101) {
            pauseGame();
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
        }
        else if (GameplayScreen.state == 103 || GameplayScreen.state == 102 || GameplayScreen.state == 105) {
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
        }
    }

    /**
     * Handle resume transitions and notify the active screen.
     */
    public void resume() {
        // Music resumes only with sound on. The game stays on the pause screen until the player
        // taps resume.
        if (GameFlags.music != null && GameFlags.soundEnabled) {
            GameFlags.music.resume();
        }
        if (GameplayScreen.state == 104) {
            // A resume during loading cancels an earlier pause request, so the load ends in play.
            this.pauseRequested = false;
        }
    }

    /**
     * Release gameplay resources and reset singleton references.
     */
    public void destroy() {
        // Session length in whole seconds since the constructor ran.
        final int n2 = (int)((System.currentTimeMillis() - this.startTime) / 1000L);
        // The time is reported only when GameMIDlet.iap is false, and send failures are swallowed.
        if (!GameMIDlet.iap) {
            try {
                TrackEvent event = new TrackEvent("/GamePlayView", "gameplayTimeSeconds", new StringBuffer().append(n2).append("").toString(), null);
                GameMIDlet.tracker.send(event);
            }
            catch (Exception ex) {}
        }

        GameFlags.music.release();
        // All sounds are released and the manager is set up again for the next screen.
        SoundManager.releaseAll();
        SoundManager.init();
        GameMIDlet.instance.disableGestures();
        // The statics are cleared because other classes reach them through the class.
        GameplayScreen.instance = null;
        this.graphics3D = null;
        this.light = null;
        GameplayScreen.track = null;
        this.background = null;
        this.hud = null;
        this.player = null;
        this.popup = null;
        this.camera = null;
        GameplayScreen.cameraTransform = null;
        this.loadingBarPos = null;
        this.pauseImage = null;
        this.gameOverImage = null;
        this.saveMeImage = null;
        this.shareButtonPos = null;
        this.scoreTextPos = null;
        this.highScorePos = null;
        this.coinsTextPos = null;
        this.restartButtonPos = null;
        this.rankButtonPos = null;
        this.rankPanelPos = null;
        this.fbPostButtonPos = null;
        this.pauseButtonPos = null;
        this.resumeButtonPos = null;
        this.restartPauseButtonPos = null;
        this.quitPauseButtonPos = null;
        GameplayScreen.font = null;
    }

    /**
     * Steer the player based on tilt input.
     *
     * @param first x tilt value.
     * @param second y tilt value.
     */
    public void onAccelerometer(double first, double second) {
        if (GameplayScreen.state == 101) {
            // Steering uses the ratio of the two tilt values, clamped to [-1, 1]. Example: 0.5 /
            // 0.25 = 2 gives full steer of 1.
            this.player.steer((float)Math.max(-1.0, Math.min(1.0, first / second)));
        }
    }

    /**
     * Store the entered player name together with the current distance as the top score.
     *
     * @param input text entered by the user.
     */
    public final void onMessage(String input) {
        String name;
        // Empty names and names equal to the current one, ignoring case, are skipped.
        if (!(name = input.trim()).equalsIgnoreCase("") && !name.equalsIgnoreCase(Display.instance.playerName)) {
            Display.instance.playerName = name;
            // The top score rises to the current distance if that is higher, and the name and
            // score are saved together.
            Display.instance.topScore = Math.max(Display.instance.topScore, Player.distance);
            Settings.put("topName", Display.instance.playerName);
            Settings.put("topScore", new StringBuffer().append((int)Display.instance.topScore).append("").toString());
        }
    }

    /**
     * Tap boxes for the game over and pause screens; they are set on the first load and nulled in
     * destroy.
     */
    private Point shareButtonPos;
    private Point scoreTextPos;
    private int nameWidth;
    private int nameHeight;
    private Point restartButtonPos;
    private int overButtonWidth;
    private int overButtonHeight;
    private Point rankPanelPos;
    private int sideButtonWidth;
    private int sideButtonHeight;
    /**
     * Its width and height come from the bottom-right HUD image.
     */
    private Point pauseButtonPos;
    private Point resumeButtonPos;
    private Point restartPauseButtonPos;
    private Point quitPauseButtonPos;
    /**
     * Shared size of the three pause menu boxes.
     */
    private int buttonWidth;
    private int buttonHeight;
    private SpriteRenderer pauseImage;

    /**
     * Queue a turn animation spread over the next three updates.
     *
     * @param n total angle steps for the turn.
     * @param n2 not used.
     * @param array not used.
     * @param actor actor whose translation sets the turn radius.
     */
    final void startTurn(final int n, final int n2, final float[] array, final Actor actor) {
        // update spreads these steps over turnTimer frames.
        this.remainingSteps = n;
        this.turnTimer = 3;
        final Transform transform = actor.transform;
        float n3;
        // The radius comes from z when the normal's z is nonzero, otherwise from x, matching the
        // axis test in update.
        if (Player.surfaceNormal[2] != 0.0f) {
            n3 = Mesh3D.getTranslationZ(transform);
        }
        else {
            n3 = Mesh3D.getTranslationX(transform);
        }
        this.turnAngle = Math.abs(n3);
        // 6.25 matches the length of the starting view offset, so the view direction keeps its
        // length through the turn.
        this.turnSpeed = 6.25f;
    }

    /**
     * Store a target camera position and number of smoothing steps.
     *
     * @param targetPosition target camera position.
     * @param moveSteps number of smoothing steps.
     */
    final void setTarget(final float[] targetPosition, final int moveSteps) {
        // stepCamera reads this array later, so the caller's array is used by reference.
        this.targetPosition = targetPosition;
        this.moveSteps = moveSteps;
    }

    /**
     * Smoothly move the camera toward the stored target position.
     */
    private void stepCamera() {
        // Nothing to do when no easing steps are left.
        if (this.moveSteps <= 0) {
            return;
        }
        // Each step covers 1/moveSteps of the remaining distance, so the eye reaches the target on
        // the last step. Example: from 0 toward 3 in 3 steps gives 1, 2, 3. z is never changed.
        final float n = this.cameraPosition[0] - (this.cameraPosition[0] - this.targetPosition[0]) / this.moveSteps;
        final float n2 = this.cameraPosition[1] - (this.cameraPosition[1] - this.targetPosition[1]) / this.moveSteps;
        --this.moveSteps;
        this.cameraPosition[0] = n;
        this.cameraPosition[1] = n2;
        // The camera transform is rebuilt from the new eye position.
        Mesh3D.lookAt(GameplayScreen.cameraTransform, this.cameraPosition, this.cameraOffset);
    }

    /**
     * Apply a temporary 500 ms shake effect to the camera.
     *
     * @param n not used.
     * @param n2 not used.
     */
    public final void startTween(final int n, final float n2) {
        // A shake that starts during another one first restores the old baseline, so the new save
        // does not keep a rotated frame.
        if (this.tweening) {
            GameplayScreen.cameraTransform.set(this.savedTransform);
        }
        this.tweening = true;
        this.tweenDuration = 500;
        this.tweenStart = System.currentTimeMillis();
        this.tweenFrom = 2.0f;
        this.savedTransform.set(GameplayScreen.cameraTransform);
        this.tweenFlip = true;
    }

    /**
     * Restart the gameplay session.
     */
    private void restartGame() {
        // The bar starts empty; the state goes back to loading with restarted set, so the next
        // update takes the reset branch.
        this.loadingWidth = 0.0f * this.uiScale / 100.0f; // 0%
        GameplayScreen.state = 104;
        this.restarted = true;
        if (!GameMIDlet.instance.isTouchSupported()) {
            Display.instance.softKeysEnabled = false;
        }
    }

    /**
     * Finalize the run, update currency, and transition to
     * restart, revive, or game over.
     */
    public final void finishRun() {
        // With fullVersion set, the run restarts at once without banking coins or offering a
        // revive.
        if (GameFlags.fullVersion) {
            this.restartGame();
            return;
        }
        // The coins are banked and coinCount is set to zero, so the later gameOver adds nothing
        // more for this run.
        GameFlags.totalCoins += Player.coinCount;
        Settings.put("totalCoins", new StringBuffer().append(GameFlags.totalCoins).append("").toString());
        Player.coinCount = 0;
        if (!GameMIDlet.instance.isTouchSupported()) {
            Display.instance.softKeysEnabled = true;
            Display.instance.cursor.x = 50 * Display.width / 100;
            Display.instance.cursor.y = Display.height / 2;
        }
        // The comparison is strict. Example: with 200 coins and a cost of 200 the game goes
        // straight to game over.
        if (GameFlags.totalCoins > this.saveMeCost) {
            GameplayScreen.state = 105;
            this.pauseImage = null;
            this.saveMeImage = new SpriteRenderer("/images/gameplay/saveme.png");
            this.saveMeAnimTime = 0;
        }
        else {
            this.gameOver();
        }
    }

    /**
     * Transition to game over, persist scores, and show the game over UI.
     */
    private void gameOver() {
        GameplayScreen.state = 102;
        this.saveMeImage = null;
        GameFlags.totalCoins += Player.coinCount;
        Settings.put("totalCoins", new StringBuffer().append(GameFlags.totalCoins).append("").toString());
        // The top score is saved only when beaten, as an integer string.
        if (Player.distance > Display.instance.topScore) {
            Settings.put("topScore", new StringBuffer().append((int)Player.distance).append("").toString());
            Display.instance.topScore = Player.distance;
        }
        // The name prompt opens while the name is still "Player", ignoring case.
        if (Display.instance.playerName.equalsIgnoreCase("Player")) {
            GameMIDlet.instance.getUserInput();
        }
        this.pauseImage = null;
        this.gameOverImage = new SpriteRenderer("images/gameplay/game_over.png");
    }

    /**
     * Pause gameplay and show the pause overlay.
     */
    private static void pauseGame() {
      // Static, so it can be called from the static-free paths in pause, show and input alike.
      System.out.println(" pause");
      GameplayScreen.state = 103;

      // The coin sound is stopped so it does not play on under the pause screen.
      SoundManager.stop(GameEvents.coinSound);
        if (!GameMIDlet.instance.isTouchSupported()) {
            Display.instance.softKeysEnabled = true;
            Display.instance.cursor.x = 50 * Display.width / 100;
            Display.instance.cursor.y = Display.height / 2;
        }
    }

    /**
     * Resume gameplay from the pause overlay.
     */
    private void resumeGame() {
        // Play resumes behind the four-count hold, about 2.4 seconds of sleeps in update.
        this.countdown = 4;
        GameplayScreen.state = 101;
        Display.instance.softKeysEnabled = false;
        this.pauseImage = null;
    }

    /**
     * Exit gameplay to another screen.
     */
    private static void quitGame() {
      System.out.println(" Quit");
      // Leaves the screen through GameFlags.showScreen; destroy does the cleanup.
      GameFlags.showScreen(302);
    }

    /**
     * Set in the constructor and read only by destroy.
     */
    private long startTime;
}
