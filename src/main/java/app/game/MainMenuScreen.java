/*
 * Main menu screen with two pages of five stacked buttons, plus an intro animation that plays once
 * Play is chosen. The first paint shows a wait message and clears the loading flag. After that,
 * update lazily loads every sprite, lays out the rows and starts the shared static menu music.
 * Taps in pointerPressed and calls to show only record a pending action code, which the next
 * update applies and resets to -1. Once started, update slides the player sprite and then a
 * monster sprite off to the right, and opens screen 306 when the monster has gone far enough.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;
import app.game.com.renderedideas.platform.Log;
import app.game.com.renderedideas.platform.Music;
import media.com.renderedideas.platform.SpriteFrame;
import media.com.renderedideas.platform.SpriteRenderer;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen
{
	/**
	 * Stays true until the first paint has drawn the wait message; update returns at once while it
	 * is set, so sprite loading waits until after that frame.
	 */
	private boolean loading = true;
	private SpriteRenderer menuBackground;
	/**
	 * Pending action codes consumed by update; what each does is set by the switch there and by
	 * pointerPressed, e.g. PA_REMOVE_ADS exits the MIDlet and PA_MORE_GAMES opens screen 303.
	 */
	static final int PA_PLAY = 101;
	static final int PA_SOUND = 102;
	static final int PA_TUTORIAL = 103;
	static final int PA_SHOW_REMOVE_ADS = 104;
	static final int PA_REMOVE_ADS = 105;
	static final int PA_MORE_GAMES = 106;
	static final int PA_BACK_FROM_INFO = 108;
	static final int PA_HELP = 109;
	static final int PA_SHOW_MENU = 110;
	private SpriteRenderer playButton;
	private SpriteRenderer scoreButton;
	private SpriteRenderer aboutButton;
	private SpriteRenderer moreButton;
	private SpriteRenderer quitButton;
	private SpriteRenderer soundOnIcon;
	private SpriteRenderer soundOffIcon;
	private SpriteRenderer tutorialOnIcon;
	private SpriteRenderer helpButton;
	private SpriteRenderer feedbackButton;
	private SpriteRenderer backButton;
	private SpriteRenderer tutorialOffIcon;
	private Position playPosition;
	private Position scorePosition;
	private Position aboutPosition;
	private Position morePosition;
	private Position quitPosition;
	private Position removeAdsPosition;
	/**
	 * Top-left corner that centers the background on the display; only the background uses it,
	 * while the buttons sit at absolute pixel positions.
	 */
	private Point menuOffset;
	/**
	 * Width and height of the play button, used as the hit box for every row.
	 */
	private Point buttonSize;
	private int buttonGap;
	/**
	 * 0 shows play, score, about, more and quit; 1 shows help, sound, tutorial, feedback and back
	 * in the same five row positions.
	 */
	private int menuPage = 0;
	/**
	 * -1 means nothing is queued; otherwise one of the PA_ codes, applied and reset by the next
	 * update.
	 */
	private int pendingAction = -1;
	private FrameAnimator playerAnimator;
	private FrameAnimator monsterAnimator;
	/**
	 * Set when the play action is applied; from then on taps are ignored and only the intro
	 * animation is updated and drawn.
	 */
	private boolean started;
	private int slideSpeed;
	private int monsterSpeed;
	private Position playerPos;
	private Position playerTarget;
	private Position monsterPos;
	private Position monsterTarget;
	private boolean monsterStarted;
	/**
	 * Static, so one track outlives a menu instance; created only while null, and released and
	 * nulled when play starts, so a later menu builds a new one.
	 */
	public static Music menuMusic;
	
	/**
	 * Speeds and points are percentages of the display size: on 240x320, monsterSpeed is 4*240/100
	 * = 9, the player goes from (12, 166) toward (98, 198) and the monster from (4, 144) toward
	 * (98, 176).
	 */
	MainMenuScreen()
	{
		slideSpeed = ObjectQueue.percentOf(Display.width, 3.5F);
		monsterSpeed = 4 * Display.width / 100;
		playerPos = new Position(5 * Display.width / 100, 52 * Display.height / 100);
		playerTarget = new Position(41 * Display.width / 100, 62 * Display.height / 100);
		monsterPos = new Position(2 * Display.width / 100, 45 * Display.height / 100);
		monsterTarget = new Position(41 * Display.width / 100, 55 * Display.height / 100);
		monsterStarted = false;
		menuBackground = new SpriteRenderer("images/menu/menu_screen.png");
	}
	
	public final void update()
	{
		if (loading)
			return;
		// playButton doubles as the loaded flag, so this block runs once per instance unless
		// destroy clears it.
		if (playButton == null)
		{
			playButton = new SpriteRenderer("images/menu/play.png");
			scoreButton = new SpriteRenderer("images/menu/score.png");
			aboutButton = new SpriteRenderer("images/menu/about.png");
			moreButton = new SpriteRenderer("images/menu/more.png");
			quitButton = new SpriteRenderer("images/menu/quit.png");
			new SpriteRenderer("/images/menu/removeAds.png");
			soundOnIcon = new SpriteRenderer("images/menu/sound_on.png");
			soundOffIcon = new SpriteRenderer("images/menu/sound_off.png");
			tutorialOnIcon = new SpriteRenderer("images/menu/tutorial_on.png");
			tutorialOffIcon = new SpriteRenderer("images/menu/tutorial_off.png");
			helpButton = new SpriteRenderer("images/menu/help.png");
			feedbackButton = new SpriteRenderer("images/menu/feedback.png");
			backButton = new SpriteRenderer("images/menu/back.png");
			// Rows stack down from a fixed (120, 93) with a gap of 30% of the button height; with
			// 40-pixel buttons the gap is 12 and rows start at y = 93, 145, 197, 249 and 301.
			buttonGap = 30 * playButton.getHeight() / 100;
			playPosition = new Position(120F, 93F);
			scorePosition = new Position(playPosition.x, playPosition.y + playButton.getHeight() + buttonGap);
			aboutPosition = new Position(playPosition.x, scorePosition.y + playButton.getHeight() + buttonGap);
			morePosition = new Position(playPosition.x, aboutPosition.y + playButton.getHeight() + buttonGap);
			quitPosition = new Position(playPosition.x, morePosition.y + playButton.getHeight() + buttonGap);
			removeAdsPosition = new Position(playPosition.x, quitPosition.y + playButton.getHeight() + buttonGap);
			buttonSize = new Point(playButton.getWidth(), playButton.getHeight());
			menuOffset = new Point(Display.width / 2 - menuBackground.getWidth() / 2, Display.height / 2 - menuBackground.getHeight() / 2);
			// Each animator gets one animation from a sprite folder; paint reads
			// frames[currentAnimation][currentFrame] directly.
			playerAnimator = new FrameAnimator(null);
			SpriteFrame frames[] = SpriteFrame.loadSprites("/images/menu/sprites/player");
			playerAnimator.addAnimation(frames, 600);
			monsterAnimator = new FrameAnimator(null);
			SpriteFrame anim[] = SpriteFrame.loadSprites("/images/menu/sprites/monster");
			monsterAnimator.addAnimation(anim, 500);
			// The music object is built whether or not sound is on, so the sound toggle and resume
			// can act on it later.
			if (menuMusic == null)
				menuMusic = new Music(100, "/sounds/menu", -1);
			if (GameFlags.soundEnabled)
				menuMusic.play();
			// Without touch input, soft keys are enabled and the cursor starts mid-width, half-way
			// down the display.
			if (!GameMIDlet.instance.isTouchSupported())
			{
				Display.instance.softKeysEnabled = true;
				Display.instance.cursor.x = 50 * Display.width / 100;
				Display.instance.cursor.y = Display.height / 2;
			}
		}
		// Every case resets pendingAction so its effect runs once; PA_BACK_FROM_INFO and PA_HELP
		// do nothing else.
		switch (pendingAction) 
		{
		case PA_PLAY:
			started = true;
			pendingAction = -1;
			// menuMusic must be nulled after release because pause, resume, the sound toggle and
			// the next menu all test it for null.
			menuMusic.stop();
			menuMusic.release();
			menuMusic = null;
			GameFlags.music = new Music(100, "/sounds/gameplay", -1);
			if (GameFlags.soundEnabled)
				GameFlags.music.play();
			SoundManager.play(GameEvents.monsterSound);
			break;
		case PA_SOUND:
			GameFlags.showScreen(305);
			pendingAction = -1;
			break;
		case PA_TUTORIAL:
			GameFlags.showScreen(304);
			pendingAction = -1;
			break;
		case PA_SHOW_REMOVE_ADS:
			menuPage = 1;
			pendingAction = -1;
			break;
		case PA_REMOVE_ADS:
			GameMIDlet.instance.exit();
			pendingAction = -1;
			break;
		case PA_MORE_GAMES:
			GameFlags.showScreen(303);
			pendingAction = -1;
			break;
		case PA_BACK_FROM_INFO:
			pendingAction = -1;
			break;
		case PA_HELP:
			pendingAction = -1;
			break;
		case PA_SHOW_MENU:
			menuPage = 0;
			pendingAction = -1;
			break;
		}
		// Each update moves the player by slideSpeed along the unit vector toward its target; once
		// the horizontal gap is within one step, it retargets to twice the display width at 70%
		// height, sending it off the right edge, and releases the monster.
		if (started)
		{
			playerAnimator.update();
			Position delta = Position.difference(playerTarget, playerPos);
			Position dir = Position.normalize(delta);
			playerPos.x += dir.x * slideSpeed;
			playerPos.y += dir.y * slideSpeed;
			if (Math.abs(playerTarget.x - playerPos.x) <= slideSpeed)
			{
				playerTarget = new Position(2 * Display.width, 70 * Display.height / 100);
				monsterStarted = true;
			}
			// The monster follows the same rule at monsterSpeed, retargeting off screen at 68%
			// height once it reaches its first target.
			if (monsterStarted)
			{
				monsterAnimator.update();
				delta = Position.difference(monsterTarget, monsterPos);
				dir = Position.normalize(delta);
				monsterPos.x += dir.x * monsterSpeed;
				monsterPos.y += dir.y * monsterSpeed;
				if (Math.abs(monsterTarget.x - monsterPos.x) <= monsterSpeed)
					monsterTarget = new Position(2 * Display.width, 68 * Display.height / 100);
			}
			// On a 240-pixel display this fires once the monster's x passes 360, and it fires
			// again on each later update.
			if (monsterPos.x > 3 * Display.width / 2)
				GameFlags.showScreen(306);
		}
	}
	
	public final void onAccelerometer(double x, double y)
	{
	}
	
	/**
	 * On the main page this queues PA_REMOVE_ADS, which exits; on the second page it queues
	 * PA_SHOW_MENU, which returns to the main page.
	 */
	public final void show()
	{
		GameFlags.clearSelection();
        if (menuPage == 0)
        {
        	
        	pendingAction = PA_REMOVE_ADS;
        	
        }
        else
        {
            pendingAction = PA_SHOW_MENU;
        }
	}
	
	public final void pause()
	{
        if (menuMusic != null)
        	menuMusic.pause();
	}
	
	public final void resume()
	{
        // Resumes only while sound is enabled, so muted music stays paused.
        if (menuMusic != null && GameFlags.soundEnabled)
        	menuMusic.resume();
	}
	
	/**
	 * Drops sprite, layout and animation references and logs the tutorial flag; the static
	 * menuMusic is left as it is.
	 */
	public final void destroy()
	{
        menuBackground = null;
        quitButton = null;
        moreButton = null;
        aboutButton = null;
        scoreButton = null;
        playButton = null;
        tutorialOffIcon = null;
        backButton = null;
        feedbackButton = null;
        helpButton = null;
        tutorialOnIcon = null;
        soundOffIcon = null;
        soundOnIcon = null;
        menuOffset = null;
        buttonSize = null;
        quitPosition = null;
        morePosition = null;
        aboutPosition = null;
        scorePosition = null;
        playPosition = null;
        monsterAnimator = null;
        playerAnimator = null;
        playerPos = null;
        playerTarget = null;
        monsterTarget = null;
        monsterPos = null;
		Log.write("showTutorial", GameFlags.showTutorial + "");
	}
	
	public final void keyPressed(int keyCode)
	{
	}
	
	public final void onMessage(String message)
	{
	}
	
	public final void keyReleased(int keyCode)
	{
	}
	
	public final void onStateChanged(int keyCode)
	{
	}
	
	/**
	 * Ignored during the intro and until update has built the layout; rows are tested top first,
	 * bounds are exclusive, and every row uses the play button's size.
	 */
	public final void pointerPressed(int x, int y)
	{
		if (started)
			return;
		if (monsterAnimator == null)
			return;
		if (x > playPosition.x && x < playPosition.x + (float) buttonSize.x
				&& y > playPosition.y && y < playPosition.y + (float) buttonSize.y)
		{
			GameFlags.clearSelection();
            // On the second page the top row queues PA_MORE_GAMES, which opens screen 303; on the
            // main page it starts the intro.
            if (menuPage != 0)
            	pendingAction = PA_MORE_GAMES;
            else
            	pendingAction = PA_PLAY;
		} else
			if (x > scorePosition.x && x < scorePosition.x + (float) buttonSize.x
					&& y > scorePosition.y && y < scorePosition.y + (float) buttonSize.y)
			{
				GameFlags.clearSelection();
	            // The sound toggle acts at once rather than through pendingAction, pausing or
	            // resuming the menu track if one exists.
	            if (menuPage != 0)
	            {
	            	GameFlags.soundEnabled = !GameFlags.soundEnabled;
	            	if (GameFlags.soundEnabled == true)
	            	{
	            		if (menuMusic != null)
	            			menuMusic.resume();
	            	} 
	            	else if (menuMusic != null)
	            		menuMusic.pause();
	            }
	            else
	            	pendingAction = PA_SOUND;
			} else
				if (x > aboutPosition.x && x < aboutPosition.x + (float) buttonSize.x
						&& y > aboutPosition.y && y < aboutPosition.y + (float) buttonSize.y)
				{
					GameFlags.clearSelection();
		            if (menuPage != 0)
		            {
		            	// PA_BACK_FROM_INFO only resets pendingAction, so the page stays open and
		            	// the next paint shows the flipped tutorial icon.
		            	pendingAction = PA_BACK_FROM_INFO;
		            	GameFlags.showTutorial = !GameFlags.showTutorial;
		            }
		            else
		            	pendingAction = PA_TUTORIAL;
				} else
					if (x > morePosition.x && x < morePosition.x + (float) buttonSize.x
							&& y > morePosition.y && y < morePosition.y + (float) buttonSize.y)
					{
						GameFlags.clearSelection();
			            // The feedback form opens directly; on the main page this row switches to
			            // the second page.
			            if (menuPage != 0)
			            {
			            	GameMIDlet.instance.showFeedbackForm();
			            }
			            else
			            	pendingAction = PA_SHOW_REMOVE_ADS;
					}
					else
						if (x > quitPosition.x && x < quitPosition.x + (float) buttonSize.x
								&& y > quitPosition.y && y < quitPosition.y + (float) buttonSize.y)
						{
							GameFlags.clearSelection();
							if (menuPage == 0)
								pendingAction = PA_REMOVE_ADS;
							else
								pendingAction = PA_SHOW_MENU;
						}
	}
	
	public final void pointerDragged(int x, int y)
	{
	}
	
	public final void pointerReleased()
	{
	}
	
	public final void paint(Graphics g)
	{
		// The first call draws the background at the origin with a centered wait message, then
		// clears loading so the next update can load assets.
		if (loading)
		{
			SpriteRenderer.draw(g, menuBackground, 0, 0);
			GameFlags.font.draw("Please wait", g, Display.width / 2 - GameFlags.font.measureWidth("Please wait") / 2, Display.height / 2);
			loading = false;
			return;
		}
		SpriteRenderer.draw(g, menuBackground, menuOffset.x, menuOffset.y);
		// During the intro only the background and the current animation frames are drawn, and the
		// monster appears only once it has been released.
		if (started)
		{
			SpriteRenderer.draw(g, playerAnimator.frames[playerAnimator.currentAnimation][playerAnimator.currentFrame], (int) playerPos.x, (int) playerPos.y);
			if (monsterStarted)
				SpriteRenderer.draw(g, monsterAnimator.frames[monsterAnimator.currentAnimation][monsterAnimator.currentFrame], (int) monsterPos.x, (int) monsterPos.y);
			return;
		}
		if (menuPage == 0)
		{
			SpriteRenderer.draw(g, playButton, (int) playPosition.x, (int) playPosition.y);
			SpriteRenderer.draw(g, scoreButton, (int) scorePosition.x, (int) scorePosition.y);
			SpriteRenderer.draw(g, aboutButton, (int) aboutPosition.x, (int) aboutPosition.y);
			SpriteRenderer.draw(g, moreButton, (int) morePosition.x, (int) morePosition.y);
			SpriteRenderer.draw(g, quitButton, (int) quitPosition.x, (int) quitPosition.y);
		} 
		else
		{
			SpriteRenderer.draw(g, helpButton, (int) playPosition.x, (int) playPosition.y);
			// Second-page icons follow the current sound and tutorial flags, so flipping either
			// changes its row on the next paint.
			if (GameFlags.soundEnabled)
				SpriteRenderer.draw(g, soundOnIcon, (int) scorePosition.x, (int) scorePosition.y);
			else
				SpriteRenderer.draw(g, soundOffIcon, (int) scorePosition.x, (int) scorePosition.y);
			if (GameFlags.showTutorial)
				SpriteRenderer.draw(g, tutorialOnIcon, (int) aboutPosition.x, (int) aboutPosition.y);
			else
				SpriteRenderer.draw(g, tutorialOffIcon, (int) aboutPosition.x, (int) aboutPosition.y);
			SpriteRenderer.draw(g, feedbackButton, (int) morePosition.x, (int) morePosition.y);
			SpriteRenderer.draw(g, backButton, (int) quitPosition.x, (int) quitPosition.y);
		}
	}
}
