/*
 * Runs the gameplay screen of a 3D running game as a state machine held in the static mState: INIT
 * builds the camera, light, world, sounds and overlay layout (or, after a restart, resets the
 * existing objects), PLAY advances the world and camera each frame, and PAUSED, REVIVE and
 * GAMEOVER show overlays whose buttons are handled by pointer hit tests. update and paint branch
 * on the same state, and the key, pointer and lifecycle handlers also act on it. A finished run
 * reaches onCoinsCollected, which banks the coins and then either offers a paid revive or ends the
 * game. The camera is driven by three layered mechanisms on one shared transform: turn
 * interpolation (startMove), position paths (setTargetPath) and a decaying shake (startShake).
 */
package game;

import app.game.Point;
import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

public final class GameplayScreen extends Screen {
    /**
     * Starts in INIT with mHasRestarted false, so the first update performs the full load instead
     * of the reset path; startTime is later used to report play time in seconds from onUnload.
     */
    GameplayScreen() {
        mState = STATE_INIT;
        mHasRestarted = false;
        resetState();

        // metrics
        startTime = System.currentTimeMillis();
    }

    /**
     * Puts the camera at (0,3,0) looking at (0,0,-6.25) and clears turn interpolation, shake and
     * countdown. It also sets the revive cost back to 200, so the revive path saves and restores
     * the cost around its call.
     */
    private void resetState() {
        mCamPos = Mesh3D.vector3(0.0f, 3.0f, 0.0f);
        mCamTar = Mesh3D.vector3(0.0f, 0.0f, -6.25f);
        mMoveSteps = 0;
        mAngleIndex = 0;
        mIsShaking = false;
        mCountdown = 0;
        mSaveMeCost = 200;

        if (!GameMIDlet.instance.isTouchSupported())
            Display.instance.showCursor = false;
    }

    public final void update() {
        if (mState == STATE_INIT) {
            // let one loading frame be drawn before loading starts
            if (!Display.loadingShown) {
                Display.loadingShown = true;
                return;
            }

            if (!mHasRestarted) {
                GameplayScreen self = this;
                try {
                    instance = self;
                    try {
                        // Progress is a share of screenScale (80% of display width): with a
                        // 240-pixel display, screenScale is 192 and 12% gives 23.04, which paint
                        // truncates to 23 pixels.
                        self.loadingWidth = (12 * self.screenScale) / 100;
                        self.graphics3D = Graphics3D.getInstance();
                        cameraTransform = new Transform();
                        self.camera = new Camera();
                        Mesh3D.lookAt(cameraTransform, self.mCamPos, self.mCamTar);
                        // 70 degree field of view, aspect 0.6, near plane 0.5, far plane 30.
                        self.camera.setPerspective(70.0f, 0.6f, 0.5f, 30.0f);
                        // One white ambient light at intensity 10 is added to the Graphics3D
                        // instance here; the restart path does not recreate it.
                        self.light = new Light();
                        self.light.setMode(Light.AMBIENT);
                        self.light.setColor(16777215);
                        self.light.setIntensity(10.0f);
                        self.graphics3D.addLight(self.light, null);
                        self.loadingWidth = (32 * self.screenScale) / 100;
                    } catch (Exception ex) {
                        // A failure in 3D setup only shows the message, and loading carries on
                        // with the rest of the objects.
                        PlatformUtils.showError("An error has occurred. Please restart your phone to play this game.");
                    }
                    GameMIDlet.instance.startAccelerometer();
                    GameMIDlet.instance.enableGestures();
                    font = new BitmapFont("/fonts/font_gameplay");
                    self.backdrop = new Notifier();
                    track = new GameWorld();
                    self.loadingWidth = (50 * self.screenScale) / 100;
                    self.scroller = new Environment();
                    self.loadingWidth = (62 * self.screenScale) / 100;
                    self.hud = new HeaderImages();
                    self.loadingWidth = (82 * self.screenScale) / 100;
                    self.player = new Player();
                    try {
                        // The three gameplay effects load only when the platform can mix sounds
                        // and sound is on; an OutOfMemoryError is swallowed so the game still
                        // starts without them.
                        if (PlatformUtils.supportsMixing() && GameFlags.soundEnabled) {
                            SoundManager.unloadSound(GameEvents.monsterSound);
                            SoundManager.loadSound(GameEvents.jumpSound, 100, "/sounds/jump.wav", 1);
                            SoundManager.loadSound(GameEvents.coinSound, 100, "/sounds/coins.wav", 1);
                            SoundManager.loadSound(GameEvents.crashSound, 100, "/sounds/crash.wav", 1);
                        }
                    } catch (OutOfMemoryError _ex) {
                    }
                    self.loadingWidth = (90 * self.screenScale) / 100;
                    self.obstacles = new Enemy();
                    self.loadingWidth = (97 * self.screenScale) / 100;
                    // Bottom-right corner, the same place paint draws the pause button, so the hit
                    // area and the image line up.
                    self.pauseButtonPosition = new Point(Display.width - self.hud.pauseButton.getWidth(), Display.height - self.hud.pauseButton.getHeight());
                    // These overlay hit areas are fixed pixel values, not scaled by Display size
                    // like the pause button, so they must be kept in step with the pause and
                    // game-over images.
                    self.resumeButtonPosition = new Point(43, 80);
                    self.menuButtonPosition = new Point(43, 145);
                    self.quitButtonPosition = new Point(43, 211);
                    self.buttonWidth = 152;
                    self.buttonHeight = 38;
                    self.nameButtonPosition = new Point(81, 51);
                    self.scoreTextPosition = new Point(Display.width / 2, 59);
                    self.nameButtonWidth = 88;
                    self.nameButtonHeight = 33;
                    self.coinTextPosition = new Point(Display.width / 2, 136);
                    self.restartButtonPosition = new Point(84, 154);
                    self.quitGameOverPosition = new Point(84, 197);
                    self.restartWidth = 74;
                    self.restartHeight = 25;
                    self.rankTextPosition = new Point(47, 294);
                    self.rankButtonPosition = new Point(38, 231);
                    self.facebookButtonPosition = new Point(148, 231);
                    self.smallButtonWidth = 53;
                    self.smallButtonHeight = 42;
                    // If onHide arrived during loading, the game opens paused instead of running.
                    if (self.pendingPause)
                        pauseGame();
                    else
                        mState = STATE_PLAY;
                    Display.loadingShown = false;
                } catch (Exception ex) {
                    // On an exception the state is not switched to PLAY, so mState remains INIT.
                    ex.printStackTrace();
                }
            } else {
                // The restart path reuses every loaded object and resets it in place, rewinding
                // music only when sound is enabled.
                GameplayScreen self = this;
                if (GameFlags.music != null && GameFlags.soundEnabled)
                    GameFlags.music.reset();
                self.resetState();
                // The shared camera transform is cleared and then rebuilt from the reset position
                // and target.
                cameraTransform.setIdentity();
                Mesh3D.lookAt(cameraTransform, self.mCamPos, self.mCamTar);
                self.gameOverImage = null;
                self.loadingWidth = (12 * self.screenScale) / 100;
                self.loadingWidth = (32 * self.screenScale) / 100;
                track.reset();
                self.loadingWidth = (50 * self.screenScale) / 100;
                self.scroller.reset();
                self.loadingWidth = (62 * self.screenScale) / 100;
                self.player.reset();
                self.loadingWidth = (82 * self.screenScale) / 100;
                self.obstacles.reset();
                self.loadingWidth = (97 * self.screenScale) / 100;
                SoundManager.unloadSound(GameEvents.monsterSound);
                mState = STATE_PLAY;
                Display.loadingShown = false;
            }
            // Both load paths end by calling onDeath on the enemy and clearing any pending pause
            // request.
            obstacles.onDeath();
            pendingPause = false;
            return;
        }

        if (mState == STATE_PLAY) {
            // Resume and revive set the countdown to 4. The first step drops to 3 with no delay
            // and every later step sleeps 800 ms before returning, so 3, 2 and 1 each stay on
            // screen about 800 ms; the game logic below is frozen until the count reaches 0.
            if (mCountdown > 0) {
                mCountdown--;
                if (mCountdown != 3)
                    PlatformUtils.pauseThread(800);
                return;
            }

            Notifier.update();

            // scroll the side walls
            if (!Player.isEnded) {
                // Walls drift 3 pixels down and 1 sideways per frame, wrapped by the tile size:
                // with a 40-pixel tile, 39 + 3 = 42 becomes 2. Scrolling stops once the run has
                // ended.
                scroller.scrollY += 3.0f;
                scroller.scrollY %= (float) scroller.wallTile.getHeight();
                scroller.scrollX += 1.0f;
                scroller.scrollX %= (float) scroller.wallTile.getWidth();
            }

            track.update();
            player.update();

            // The enemy waits until its timer goes negative, then falls by velocity.y per frame.
            // It is switched off once past the bottom edge, plus a quarter of its frame height
            // when its sprite loaded. Exceptions from its animation update are ignored.
            if (obstacles.isActive) {
                obstacles.timer--;
                if (obstacles.timer < 0) {
                    obstacles.position.y += obstacles.velocity.y;
                    if (obstacles.failedToLoad) {
                        if (obstacles.position.y > Display.height)
                            obstacles.isActive = false;
                    } else if (obstacles.position.y > Display.height + obstacles.target.getFrameHeight() / 4) {
                        obstacles.isActive = false;
                    }
                }
                try {
                    obstacles.target.update();
                } catch (Exception ex) {
                }
            }

            // A turn is spread over mMoveSteps frames by dividing what remains each time, so
            // rounding never loses angle: a length of 100 gives steps 33, 33 (67/2) and 34 (34/1),
            // totalling exactly 100.
            if (mMoveSteps > 0) {
                int step = mMoveLength / mMoveSteps;
                mAngleIndex += step;
                mAngleIndex = ObjectQueue.wrapAngle(mAngleIndex);
                mMoveLength -= step;
                // The target moves on a circle of radius mMoveCameraDist around the origin: x =
                // d·sin, z = -d·cos, so angle 0 gives (0,0,-6.25), the starting target.
                mCamTar = Mesh3D.vector3(mMoveCameraDist
                        * ObjectQueue.sin(mAngleIndex), 0.0f, -mMoveCameraDist
                        * ObjectQueue.cos(mAngleIndex));

                int angleFrom = ObjectQueue.wrapAngle(mAngleIndex - step);
                int angleTo = mAngleIndex;

                // The world is shifted by the change in sin and cos between the previous and new
                // angle, scaled by mMoveSpeedMax, so the offsets summed over a whole turn follow
                // the arc between the start and end angles.
                float dx = -mMoveSpeedMax
                        * (ObjectQueue.sin(angleFrom) - ObjectQueue
                                .sin(angleTo));
                float dy = 0.0f;
                float dz = -mMoveSpeedMax
                        * (ObjectQueue.cos(angleTo) - ObjectQueue
                                .cos(angleFrom));
                float f5[] = { dx, dy, dz };

                // Halves the x shift when the surface normal has no z component and the z shift
                // otherwise.
                if (Player.surfaceNormal[2] == 0.0f)
                    f5[0] *= 0.5f;
                else
                    f5[2] *= 0.5f;

                GameWorld.setOffset(f5);
                Mesh3D.lookAt(cameraTransform, mCamPos, mCamTar);
                mMoveSteps--;
            }

            // Runs after the turn so a path step re-aims the camera at the target just updated.
            stepCameraTransition();

            // The shake alternates each frame between rotating by +mShakeStep and -mShakeStep, so
            // each pair cancels. The amplitude falls linearly from mShakeFrom to 0 over mShakeSecs
            // milliseconds: with 2.0 and 500, at 250 ms the step is 1.0.
            if (mIsShaking) {
                long now = System.currentTimeMillis();
                int deltaMillis = (int) (now - mStartMillis);
                if (deltaMillis < mShakeSecs) {
                    if (mShakePhase) {
                        mShakePhase = false;
                        mShakeStep = mShakeFrom
                                + (deltaMillis / (float) mShakeSecs)
                                * (0.0f - mShakeFrom);
                        Mesh3D.rotate(cameraTransform, 0.0f, mShakeStep,
                                mShakeStep);
                    } else {
                        mShakePhase = true;
                        Mesh3D.rotate(cameraTransform, 0.0f, -mShakeStep,
                                -mShakeStep);
                    }
                } else {
                    mIsShaking = false;
                    // When time runs out, the camera returns to the transform saved when the shake
                    // started.
                    cameraTransform.set(savedTransform);
                }
            }

        } else if (mState != STATE_PAUSED && mState == STATE_REVIVE) {
            // Grows by 2 per update, so the revive offer times out after 50 updates; paint draws
            // the same value as a progress bar.
            mReviveTimer += 2;
            if (mReviveTimer >= 100)
                gameOver();
        }
    }

    public final void paint(Graphics g) {
        if (mState == STATE_INIT) {
            // Loading screen: black background, a white bar at 10% width and 87% height, and a
            // black fill of width loadingWidth laid over it from loadingBarPosition, so progress
            // shows as black eating into the white bar.
            GameImage.fillRect(g, 0, 0, Display.width, Display.height, 0, 0, 0);
            GameImage.fillRect(g, (10 * Display.width) / 100, (87 * Display.height) / 100,
                    (80 * Display.width) / 100, (int) (2.7f * Display.height) / 100,
                    255, 255, 255);
            GameImage.fillRect(g, loadingBarPosition.x, loadingBarPosition.y,
                    (int) loadingWidth, (int) (1.5 * Display.height) / 100, 0, 0, 0);
            return;
        }

        if (mState == STATE_PLAY) {
            // scrolling side walls
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 4; col++) {
                    GameImage.drawImage(g, scroller.wallTile,
                            col * scroller.wallTile.getWidth() - (int) scroller.scrollX,
                            (Display.height * 32) / 100 + (int) scroller.scrollY
                                    + scroller.wallTile.getHeight() * row);
                    GameImage.drawImage(g, scroller.wallTile,
                            Display.width - 4 * scroller.wallTile.getWidth()
                                    + col * scroller.wallTile.getWidth() + (int) scroller.scrollX,
                            (Display.height * 32) / 100 + (int) scroller.scrollY
                                    + scroller.wallTile.getHeight() * row);
                }
            }
            // While the player animation is 2, the sky fill uses skyHeightAlt and a second horizon
            // strip is drawn at that height.
            if (instance.player.target.currentAnimation == 2)
                GameImage.fillRect(g, 0, 0, Display.width, scroller.skyHeightAlt, 51, 83, 85);
            else
                GameImage.fillRect(g, 0, 0, Display.width, scroller.skyHeight, 51, 83, 85);
            GameImage.drawImage(g, scroller.horizonImage, 0, scroller.skyHeight);
            if (instance.player.target.currentAnimation == 2)
                GameImage.drawImage(g, scroller.horizonImage, 0, scroller.skyHeightAlt);

            // The first 3D pass draws the first seven sprite-list entries that have an appearance,
            // so items must hold at least seven non-null entities. Each 3D pass binds and releases
            // the target so the 2D drawing between passes goes straight to g.
            graphics3D.bindTarget(g, false, 0);
            graphics3D.setViewport(0, 0, Display.width, Display.height);
            graphics3D.setCamera(camera, cameraTransform);
            for (int i = 0; i < 7; i++) {
                Entity e = GameWorld.spriteList.items[i];
                if (e.appearanceIndex != -1) {
                    graphics3D.render(e.model.vertices, e.model.indices,
                            e.model.appearances[e.appearanceIndex], e.transform);
                    // mirrored copy on the opposite side
                    if (track.flipped) {
                        // The mirror uses a copy so the entity's own transform is untouched. It
                        // moves x by -2·|x|·direction[0] (same rule for z), so an entity at x =
                        // 1.5 with direction[0] = 1 is drawn again at x = -1.5.
                        Transform transform = new Transform(e.transform);
                        Mesh3D.translate(transform,
                                -2.0f * Math.abs(Mesh3D.getX(transform)) * GameWorld.direction[0], 0.0f,
                                -2.0f * Math.abs(Mesh3D.getZ(transform)) * GameWorld.direction[2]);
                        graphics3D.render(e.model.vertices, e.model.indices,
                                e.model.appearances[e.appearanceIndex], transform);
                    }
                }
            }
            graphics3D.releaseTarget();

            // Drawn between the two 3D passes at y = 70, so it covers the sprite pass while the
            // track geometry rendered next covers it.
            GameImage.drawImage(g, scroller.horizonImage,
                    Display.width / 2 - scroller.horizonImage.getWidth() / 2, 70);

            graphics3D.bindTarget(g, false, 0);
            graphics3D.setViewport(0, 0, Display.width, Display.height);
            graphics3D.setCamera(camera, cameraTransform);
            track.render(graphics3D);
            graphics3D.releaseTarget();
            player.render(g);

            // The enemy sprite is drawn centred on its position only while the player animation is
            // 0 or 1 and the player is not crashing.
            if (!obstacles.failedToLoad && obstacles.isActive) {
                int state = instance.player.target.currentAnimation;
                if ((state == 0 || state == 1) && !Player.isCrashing)
                    GameImage.drawImage(g,
                            obstacles.target.frames[obstacles.target.currentAnimation][obstacles.target.frameIndex],
                            (int) obstacles.position.x - obstacles.target.getFrameWidth() / 2,
                            (int) obstacles.position.y - obstacles.target.getFrameHeight() / 2);
            }

            GameImage.drawImage(g, hud.scorePanel, Display.width - hud.scorePanel.getWidth(), 0);
            GameImage.drawImage(g, hud.meterPanel, 0, 0);
            GameImage.drawImage(g, hud.pauseButton, Display.width - hud.pauseButton.getWidth(),
                    Display.height - hud.pauseButton.getHeight());
            // Combo meter: a bar 4 pixels wide at x = 22 growing upward from y = 144, with height
            // 70·combo/300 in integer math; a combo of 150 gives height 35 with its top at 109.
            GameImage.fillRect(g, 22, 144 - 70 * Player.comboCounter / 300, 4,
                    70 * Player.comboCounter / 300, 255, 255, 68);
            int distanceY = (Display.height * 2) / 100;
            int coinsY = (Display.height * 8) / 100;
            // Distance and coin count are right-aligned against the screen edge at 2% and 8% of
            // the height.
            GameFlags.hudFont.drawString(String.valueOf((int) Player.distance), g,
                    Display.width - GameFlags.hudFont.stringWidth(String.valueOf((int) Player.distance)), distanceY);
            GameFlags.hudFont.drawString(String.valueOf(Player.pickupCount), g,
                    Display.width - GameFlags.hudFont.stringWidth(String.valueOf(Player.pickupCount)), coinsY);
            Notifier.draw(g);

            if (mCountdown > 0)
                font.drawString(String.valueOf(mCountdown), g, Display.width / 2,
                        Display.height / 4);
            return;
        }

        if (mState == STATE_PAUSED) {
            // The pause image is loaded on the first paused paint and dropped whenever the pause
            // ends, so it is only held while needed.
            if (pauseImage == null)
                pauseImage = new GameImage("/images/gameplay/pause_screen.png");
            GameImage.drawImage(g, pauseImage, Display.width / 2 - pauseImage.getWidth() / 2,
                    Display.height / 2 - pauseImage.getHeight() / 2);
            return;
        }

        if (mState == STATE_GAMEOVER) {
            // Draws the top name centred on scoreTextPosition, this run's distance centred on
            // coinTextPosition, and the total coins left-aligned at rankTextPosition, whatever the
            // field names suggest.
            GameImage.drawImage(g, gameOverImage, Display.width / 2 - gameOverImage.getWidth() / 2,
                    Display.height / 2 - gameOverImage.getHeight() / 2);
            String s = ""+Display.instance.topName;
            GameFlags.hudFont.drawString(s, g, scoreTextPosition.x - GameFlags.hudFont.stringWidth(s) / 2,
                    scoreTextPosition.y - GameFlags.hudFont.getLineHeight() / 2);
            s = ""+(int) Player.distance;
            GameFlags.hudFont.drawString(s, g, coinTextPosition.x - GameFlags.hudFont.stringWidth(s) / 2,
                    coinTextPosition.y - GameFlags.hudFont.getLineHeight() / 2);
            s = GameFlags.totalCoins+"";
            GameFlags.hudFont.drawString(s, g, rankTextPosition.x, rankTextPosition.y
                    - GameFlags.hudFont.getLineHeight() / 2);
        } else if (mState == STATE_REVIVE) {
            // The state is switched to PLAY just for the recursive call so the frozen game frame
            // is drawn under the offer. It must be set back to REVIVE before anything else runs.
            mState = STATE_PLAY;
            paint(g);
            mState = STATE_REVIVE;
            GameImage.drawImage(g, saveMeImage, Display.width / 2 - saveMeImage.getWidth() / 2,
                    Display.height / 2 - saveMeImage.getHeight() / 2);
            GameFlags.hudFont.drawString(String.valueOf(mSaveMeCost), g, (45 * Display.width) / 100,
                    (50 * Display.height) / 100);
            // Timer bar: a white strip 80% of the image width and 5 high, with a black fill inset
            // by one pixel whose width is (80% - 2)·timer/100; for a 200-pixel image the fill
            // grows to 158, which is 79 at timer 50.
            GameImage.fillRect(g,
                    (Display.width / 2 - saveMeImage.getWidth() * 40 / 100),
                    (Display.height / 2 + saveMeImage.getHeight() * 30 / 100),
                    saveMeImage.getWidth() * 80 / 100, 5, 255, 255, 255);
            GameImage.fillRect(g,
                    (Display.width / 2 - saveMeImage.getWidth() * 40 / 100 + 1),
                    (Display.height / 2 + saveMeImage.getHeight() * 30 / 100 + 1),
                    (saveMeImage.getWidth() * 80 / 100 - 2) * mReviveTimer / 100, 3, 0, 0, 0);
        }
    }

    /**
     * Acts only in PLAY after the countdown. Codes 117/109 turn right, 116/107 turn left, 114/105
     * jump, 115/111 slide, and 110/112 steer by +0.15/-0.15; code 102 pauses.
     */
    public final void onKeyPressed(int key) {
        if (mState == STATE_PLAY && mCountdown <= 0) {
            if (mState == STATE_PLAY) {
                if (key != 117 && key != 109) {
                    if (key != 116 && key != 107) {
                        if (key != 114 && key != 105) {
                            if (key != 115 && key != 111) {
                                if (key == 110)
                                    player.steer(0.15f);
                                else if (key == 112)
                                    player.steer(-0.15f);
                            } else {
                                player.slide();
                            }
                        } else {
                            player.jump();
                        }
                    } else {
                        player.turnLeft();
                    }
                } else {
                    player.turnRight();
                }
            }

            if (key == 102)
                pauseGame();
        }
    }

    /**
     * Releasing either steering key sets steering to 0, even if the other one is still held.
     */
    public final void onKeyReleased(int key) {
        if (mState == STATE_PLAY) {
            if (key == 110)
                player.steer(0.0f);
            else if (key == 112)
                player.steer(0.0f);
        }
    }

    public final void onPointerPressed(int pX, int pY) {
        if (mState == STATE_PLAY) {
            // Hit tests here use strict comparisons, so a touch exactly on a button edge misses. A
            // pause tap is ignored while the player is crashing or the run has ended.
            if (pX > pauseButtonPosition.x && pX < pauseButtonPosition.x + hud.pauseButton.getWidth() && pY > pauseButtonPosition.y
                    && pY < pauseButtonPosition.y + hud.pauseButton.getHeight())
                if (!Player.isCrashing && !Player.isEnded)
                    pauseGame();
        } else if (mState == STATE_PAUSED) {
            if (pX > resumeButtonPosition.x && pX < resumeButtonPosition.x + buttonWidth && pY > resumeButtonPosition.y
                    && pY < resumeButtonPosition.y + buttonHeight)
                resumeGame();
            else if (pX > menuButtonPosition.x && pX < menuButtonPosition.x + buttonWidth && pY > menuButtonPosition.y
                    && pY < menuButtonPosition.y + buttonHeight) {
                // The menu button clears the pause image and calls showMenu, which restarts the
                // run in place through INIT.
                pauseImage = null;
                showMenu();
            } else if (pX > quitButtonPosition.x && pX < quitButtonPosition.x + buttonWidth && pY > quitButtonPosition.y
                    && pY < quitButtonPosition.y + buttonHeight)
                quitGame();
        } else if (mState == STATE_GAMEOVER) {
            if (pX > nameButtonPosition.x && pX < nameButtonPosition.x + nameButtonWidth && pY > nameButtonPosition.y
                    && pY < nameButtonPosition.y + nameButtonHeight) {
                System.out.println(" tap to change");
                // Asks the platform for text input; the entered name comes back through onMessage.
                GameMIDlet.instance.getUserInput();
            } else if (pX > restartButtonPosition.x && pX < restartButtonPosition.x + restartWidth && pY > restartButtonPosition.y
                    && pY < restartButtonPosition.y + restartHeight) {
                System.out.println(" Restart");
                showMenu();
            } else if (pX > quitGameOverPosition.x && pX < quitGameOverPosition.x + restartWidth && pY > quitGameOverPosition.y
                    && pY < quitGameOverPosition.y + restartHeight)
                quitGame();
            else if (pX > rankButtonPosition.x && pX < rankButtonPosition.x + smallButtonWidth && pY > rankButtonPosition.y
                    && pY < rankButtonPosition.y + smallButtonHeight) {
                System.out.println(" show rank");
                GameFlags.showScreen(305);
            } else if (pX > facebookButtonPosition.x && pX < facebookButtonPosition.x + smallButtonWidth && pY > facebookButtonPosition.y
                    && pY < facebookButtonPosition.y + smallButtonHeight) {
                System.out.println(" post on fb");
                // topScore is written by this class as an integer string; if nothing is stored, 0
                // is reported.
                String s = Logger.getValue("topScore");
                float f3 = 0.0f;
                if (s != null)
                    f3 = Float.parseFloat(s.trim());
                PlatformUtils.reportScore(
                        (int) f3,
                        "http://www.gamestudio.example/fbPost/templerush3d_score_feed.php");
            }
        } else if (mState == STATE_REVIVE)
            if (pX >= Display.width / 2 - saveMeImage.getWidth() / 2
                    && pX <= Display.width / 2 + saveMeImage.getWidth() / 2
                    && pY >= Display.height / 2 - saveMeImage.getHeight() / 2
                    && pY <= Display.height / 2 + saveMeImage.getHeight() / 2) {
                SoundManager.play(GameEvents.reviveSound);

                // After a crash the track and player are rebuilt, but distance, pickups, scroll
                // speed, multiplier and combo are saved first and put back so the run continues
                // with its progress.
                if (Player.isCrashing) {
                    int cost = mSaveMeCost;
                    resetState();
                    mSaveMeCost = cost;
                    cameraTransform.setIdentity();
                    Mesh3D.lookAt(cameraTransform, mCamPos, mCamTar);

                    int prevIDCounter = track.mapGenerator.currentTrack.position;
                    track.reset();
                    int p = Player.pickupCount;
                    int m = Player.multiplier;
                    float f = Player.distance;
                    float s = Player.scrollSpeed;
                    int i = Player.comboCounter;
                    player.reset();

                    Player.distance = f;
                    Player.pickupCount = p;
                    Player.scrollSpeed = s;
                    Player.multiplier = m;
                    Player.comboCounter = i;

                    // rebuild the track up to where the player crashed
                    prevIDCounter -= 7;
                    while (track.mapGenerator.currentTrack.position < prevIDCounter)
                        track.mapGenerator.generateNext();

                    while (!player.hasGroundAhead() && track.mapGenerator.currentTrack.position < prevIDCounter + 7)
                        track.mapGenerator.generateNext();
                } else if (GameWorld.objects.size() > 0)
                    GameWorld.objects.removeElementAt(0);

                // Shared revive steps: start the 4-step countdown, clear the end and crash flags,
                // centre the player on the ground, disable the enemy and grant 100 invulnerable
                // frames.
                mCountdown = 4;
                Player.isEnded = false;
                Player.isCrashing = false;
                player.isTurning = false;
                player.first.x = Display.width / 2;
                Player.hasHitWall = false;
                player.finishJump();
                stepCameraTransition();
                player.first.y = player.groundY;
                obstacles.isActive = false;
                player.invulnerableFrames = 100;
                player.target.setAnimation(0, false, -1);
                // Charges the current cost and saves the new total, then doubles the cost for the
                // next revive: 200, 400, 800, 1600, 3200, where it stays because 3200 is not below
                // 3200.
                GameFlags.totalCoins -= mSaveMeCost;
                Logger.setValue("totalCoins", GameFlags.totalCoins+"");
                if (mSaveMeCost < 3200)
                    mSaveMeCost <<= 1;
                saveMeImage = null;
                mState = STATE_PLAY;
            }
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int i, int j) {
    }

    /**
     * Back action: PLAY pauses, PAUSED resumes, GAMEOVER quits; INIT and REVIVE ignore it.
     */
    public final void onExit() {
        if (mState == STATE_PLAY)
            pauseGame();
        else if (mState == STATE_PAUSED)
            resumeGame();
        else if (mState == STATE_GAMEOVER)
            quitGame();
    }

    /**
     * Key-repeat codes 118 to 121 map to turn left, turn right, jump and slide; repeats are
     * ignored during the countdown and outside PLAY.
     */
    public final void onKeyRepeated(int key) {
        if (mCountdown > 0) {
            return;
        }
        if (mState != STATE_PLAY) {
            return;
        }
        if (key == 118) {
            this.player.turnLeft();
            return;
        }
        if (key == 119) {
            this.player.turnRight();
            return;
        }
        if (key == 120) {
            this.player.jump();
            return;
        }
        if (key == 121) {
            this.player.slide();
        }
        return;
    }

    /**
     * During INIT the game cannot pause yet, so a request is stored and checked when loading
     * completes. In the other states music is paused, and PLAY also pauses the game.
     */
    public final void onHide() {
        if (mState == STATE_INIT) {
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
            pendingPause = true;
            return;
        }

        if (mState == STATE_PLAY) {
            pauseGame();
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
        } else if (mState == STATE_PAUSED || mState == STATE_GAMEOVER
                || mState == STATE_REVIVE) {
            if (GameFlags.music != null) {
                GameFlags.music.pause();
            }
        }
    }

    /**
     * Resumes music only when sound is enabled; a hide and show both during loading cancel each
     * other, so the game still starts in PLAY. A game paused by onHide stays paused.
     */
    public final void onShow() {
        if (GameFlags.music != null && GameFlags.soundEnabled)
            GameFlags.music.resume();
        if (mState == STATE_INIT)
            pendingPause = false;
    }

    /**
     * Reports play time in seconds unless the iap flag is set, ignoring tracker failures, then
     * frees sounds and gestures and clears the references, including the static ones, so the next
     * screen instance rebuilds them.
     */
    public final void onUnload() {
        final int gameplayTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (!GameMIDlet.iap) {
            try {
                TrackerEvent e = new TrackerEvent("/GamePlayView",
                        "gameplayTimeSeconds", gameplayTime + "", null);
                GameMIDlet.tracker.sendEvent(e);
            } catch (Exception ex) {
            }
        }

        GameFlags.music.release();
        SoundManager.releaseAll();
        SoundManager.init();
        GameMIDlet.instance.disableGestures();
        instance = null;
        graphics3D = null;
        light = null;
        track = null;
        scroller = null;
        hud = null;
        player = null;
        obstacles = null;
        camera = null;
        cameraTransform = null;
        loadingBarPosition = null;
        pauseImage = null;
        gameOverImage = null;
        saveMeImage = null;
        nameButtonPosition = null;
        scoreTextPosition = null;
        rankTextPosition = null;
        coinTextPosition = null;
        restartButtonPosition = null;
        quitGameOverPosition = null;
        rankButtonPosition = null;
        facebookButtonPosition = null;
        pauseButtonPosition = null;
        resumeButtonPosition = null;
        menuButtonPosition = null;
        quitButtonPosition = null;
        font = null;
    }

    /**
     * Steering is the tilt ratio x/y clamped to [-1, 1]: x = 0.5, y = 1 steers 0.5, while x = 3, y
     * = 1 is clamped to 1.
     */
    public final void onTilt(double x, double y) {
        if (mState == STATE_PLAY)
            player.steer((float) Math.max(-1.0, Math.min(1.0, x / y)));
    }

    public final void onMessage(String n) {
        n = n.trim();
        // An empty entry or one matching the current name (case ignored) changes nothing.
        // Otherwise the name is stored with topScore raised to at least this run's distance, and
        // both are saved.
        if (!n.equalsIgnoreCase("") && !n.equalsIgnoreCase(Display.instance.topName)) {
            Display.instance.topName = n;
            Display.instance.topScore = Math.max(Display.instance.topScore, Player.distance);
            Logger.setValue("topName", Display.instance.topName);
            Logger.setValue("topScore", ((int) Display.instance.topScore)+"");
        }
    }

    /**
     * Starts a three-step turn of length angle units; mode and pos do not affect it. The world
     * shift scale comes from the sprite's |z| when the surface normal has a z component, otherwise
     * from its |x|.
     */
    final void startMove(int length, int mode, float pos[], Entity spr) {
        mMoveLength = length;
        mMoveSteps = 3;
        float f = 0.0f;
        if (Player.surfaceNormal[2] != 0.0f)
            f = Math.abs(Mesh3D.getZ(spr.transform));
        else
            f = Math.abs(Mesh3D.getX(spr.transform));
        mMoveSpeedMax = f;
        mMoveCameraDist = 6.25f;
    }

    final void setTargetPath(float camera[], int length) {
        // The array is held by reference, and x and y are read from it on each step.
        mCamPathTo = camera;
        mCamPathSteps = length;
    }

    /**
     * Each step moves x and y by the remaining distance divided by the remaining steps, so the
     * camera arrives exactly on the last one: y from 3 to 1 in 4 steps goes 2.5, 2, 1.5, 1. z is
     * left unchanged.
     */
    private void stepCameraTransition() {
        if (mCamPathSteps > 0) {
            float cx = mCamPos[0] - (mCamPos[0] - mCamPathTo[0])
                    / mCamPathSteps;
            float cy = mCamPos[1] - (mCamPos[1] - mCamPathTo[1])
                    / mCamPathSteps;
            mCamPathSteps--;
            mCamPos[0] = cx;
            mCamPos[1] = cy;
            Mesh3D.lookAt(cameraTransform, mCamPos, mCamTar);
        }
    }

    /**
     * mode and time do not affect the shake, which always lasts 500 ms from amplitude 2. A running
     * shake is undone first so the saved transform is the unshaken camera.
     */
    public final void startShake(int mode, float time) {
        if (mIsShaking)
            cameraTransform.set(savedTransform);

        mIsShaking = true;
        mShakeSecs = 500;
        mStartMillis = System.currentTimeMillis();
        mShakeFrom = 2.0f;
        savedTransform.set(cameraTransform);
        mShakePhase = true;
    }

    /**
     * Restarts the run rather than leaving the screen: INIT with mHasRestarted set makes update
     * take the reset path after one loading frame.
     */
    private void showMenu() {
        loadingWidth = (0 * screenScale) / 100;
        mState = STATE_INIT;
        mHasRestarted = true;
        if (!GameMIDlet.instance.isTouchSupported())
            Display.instance.showCursor = false;
    }

    /**
     * End of a run. With autoRestart the game restarts at once. Otherwise the pickups are banked
     * into totalCoins, saved and zeroed, and a revive is offered only when the total is strictly
     * above the cost, so 200 coins against a cost of 200 ends the game.
     */
    public final void onCoinsCollected() {
        if (GameFlags.autoRestart) {
            showMenu();
        } else {
            GameFlags.totalCoins += Player.pickupCount;
            Logger.setValue("totalCoins", GameFlags.totalCoins+"");
            Player.pickupCount = 0;
            if (!GameMIDlet.instance.isTouchSupported()) {
                Display.instance.showCursor = true;
                Display.instance.cursorPosition.x = (50 * Display.width) / 100;
                Display.instance.cursorPosition.y = Display.height / 2;
            }
            if (GameFlags.totalCoins > mSaveMeCost) {
                mState = STATE_REVIVE;
                pauseImage = null;
                saveMeImage = new GameImage(
                        "/images/gameplay/saveme.png");
                mReviveTimer = 0;
            } else {
                gameOver();
            }
        }
    }

    /**
     * Banks any remaining pickups (zero when coming from onCoinsCollected), saves a new top score
     * if this distance beats it, and asks for a name while the stored name is still the default.
     */
    private void gameOver() {
        mState = STATE_GAMEOVER;
        saveMeImage = null;
        GameFlags.totalCoins += Player.pickupCount;
        Logger.setValue("totalCoins", GameFlags.totalCoins+"");
        if (Player.distance > Display.instance.topScore) {
            Logger.setValue("topScore", ((int) Player.distance)+"");
            Display.instance.topScore = Player.distance;
        }
        if (Display.instance.topName.equalsIgnoreCase("Player"))
            GameMIDlet.instance.getUserInput();
        pauseImage = null;
        gameOverImage = new GameImage(
                "images/gameplay/game_over.png");
    }

    /**
     * Static because it uses only static state; it stops the coin sound and, on devices without
     * touch, centres the cursor for menu navigation.
     */
    private static void pauseGame() {
        System.out.println(" pause");
        mState = STATE_PAUSED;
        SoundManager.stop(GameEvents.coinSound);
        if (!GameMIDlet.instance.isTouchSupported()) {
            Display.instance.showCursor = true;
            Display.instance.cursorPosition.x = (50 * Display.width) / 100;
            Display.instance.cursorPosition.y = Display.height / 2;
        }
    }

    private void resumeGame() {
        // Resuming always goes through the countdown before play continues.
        mCountdown = 4;
        mState = STATE_PLAY;
        Display.instance.showCursor = false;
        pauseImage = null;
    }

    private static void quitGame() {
        System.out.println(" Quit");
        GameFlags.showScreen(302);
    }

    // /////////////////////// fields ///////////////////////
    public static GameplayScreen instance;
    private Graphics3D graphics3D = null;
    private Light light;
    private Notifier backdrop;
    public static GameWorld track;
    private Environment scroller;
    private HeaderImages hud;
    Player player;
    Enemy obstacles;

    private Camera camera = null;
    /**
     * Shared by the turn, path and shake code and by the 3D passes in paint.
     */
    private static Transform cameraTransform;
    private float mCamPos[];
    private float mCamTar[];
    private int mMoveLength;
    private int mMoveSteps;
    private float mMoveCameraDist;
    private float mMoveSpeedMax;
    private int mAngleIndex;
    private float mCamPathTo[];
    private int mCamPathSteps;
    private boolean mIsShaking;
    private int mShakeSecs;
    private long mStartMillis;
    private boolean mShakePhase;
    private float mShakeFrom;
    private float mShakeStep;
    /**
     * Static, so the static pauseGame can switch it; the constructor sets it again for each new
     * screen.
     */
    private static int mState;
    private boolean mHasRestarted;// check restart and reset
    /**
     * Camera transform captured when a shake starts, and restored when it ends or a new shake
     * begins.
     */
    private Transform savedTransform = new Transform();
    private Point loadingBarPosition = new Point((11 * Display.width) / 100,
            (int) (87.5f * Display.height) / 100);
    /**
     * Loading bar full width: 80% of the display, the base for every loadingWidth percentage.
     */
    private float screenScale = (80 * Display.width) / 100;
    private float loadingWidth;

    private GameImage pauseImage;
    private GameImage gameOverImage;
    private GameImage saveMeImage;
    private Point pauseButtonPosition;
    private Point resumeButtonPosition;
    private Point menuButtonPosition;
    private Point quitButtonPosition;
    private int buttonWidth;
    private int buttonHeight;
    private Point nameButtonPosition;
    private Point scoreTextPosition;
    private Point rankTextPosition;
    private int nameButtonWidth;
    private int nameButtonHeight;
    private Point coinTextPosition;
    private Point restartButtonPosition;
    private Point quitGameOverPosition;
    private int restartWidth;
    private int restartHeight;
    private Point rankButtonPosition;
    private Point facebookButtonPosition;
    private int smallButtonWidth;
    private int smallButtonHeight;
    /**
     * Remaining countdown steps; above 0 it blocks input and game updates.
     */
    private int mCountdown;
    /**
     * Coins charged for the next revive; doubles after each one, up to 3200.
     */
    private int mSaveMeCost;
    /**
     * Revive offer progress from 0 to 100, ending the game when it reaches 100.
     */
    private int mReviveTimer;

    /**
     * Set when the screen is hidden during loading, so loading ends in PAUSED.
     */
    public boolean pendingPause = false;
    private long startTime;
    public static BitmapFont font;
    /**
     * Only distinct values matter; they are compared, never used in arithmetic.
     */
    private static final int STATE_INIT = 104;
    private static final int STATE_PLAY = 101;
    private static final int STATE_GAMEOVER = 102;
    private static final int STATE_PAUSED = 103;
    private static final int STATE_REVIVE = 105;
}
