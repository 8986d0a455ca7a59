/*
 * Runs the opening screen in two stages: a company logo on white, then three story images that
 * slide in from off screen on black under a blinking continue prompt. update advances the stage
 * and the slide offsets, and paint draws whichever stage is current. Any key press moves on to
 * screen 302, as do a touch or an exit during the story stage. The logo stage creates the shared
 * font that the story prompt later draws with.
 */
package game;

import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.SpriteFrames;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Screen {
    private GameImage logo;
    private static final int MODE_LOGO = 0;
    private static final int MODE_STORY = 1;
    /**
     * Either MODE_LOGO or MODE_STORY; only update changes it.
     */
    private int state = 0;
    /**
     * Start of the current prompt cycle; paint resets it to restart the blink.
     */
    private double stateStart;
    private double promptShownAt;
    private SpriteFrames[] storyParts;
    /**
     * Horizontal position of each story part; update moves each one toward 0 by its matching speed
     * on every call.
     */
    private int[] offsets;
    private int[] speeds;
    private long startTime;
    private boolean started;

    /**
     * storyParts must hold at least three parts. Parts 0 and 2 start one and six widths left of
     * the screen and move right, while part 1 starts four widths right and moves left, each at a
     * tenth of its own width per update.
     */
    public SplashScreen() {
        this.offsets = new int[3];
        this.speeds = new int[3];
        this.started = false;
        this.logo = new GameImage("/images/company_logo.png");
        this.storyParts = SpriteFrames.load("/images/story/story");
        this.startTime = System.currentTimeMillis();
        this.offsets[0] = -this.storyParts[0].image.getWidth();
        this.speeds[0] = this.storyParts[0].image.getWidth() / 10;
        this.offsets[1] = this.storyParts[1].image.getWidth() * 4;
        this.speeds[1] = (-this.storyParts[1].image.getWidth()) / 10;
        this.offsets[2] = (-this.storyParts[2].image.getWidth()) * 6;
        this.speeds[2] = this.storyParts[2].image.getWidth() / 10;
    }

    @Override
	public void update() {
        if (this.state == MODE_LOGO) {
            long currentTime = System.currentTimeMillis();
            // The first update only marks the screen as started, so the font is first created on
            // the second update.
            if (!this.started) {
                this.started = true;
                return;
            }
            // The font is created on every logo-stage update after the first, so GameFlags.font is
            // set before the story prompt uses it.
            GameFlags.font = new BitmapFont("fonts/fonts_yellow");
            // Moves on once more than 100 ms have passed since construction.
            if (currentTime - this.startTime > 100L) {
                this.state = MODE_STORY;
                if (!GameMIDlet.instance.isTouchSupported()) {
                    Display.instance.showCursor = true;
                }
                this.stateStart = System.currentTimeMillis();
            }
            return;
        }
        if (this.state == MODE_STORY) {
            int i = 0;
            while (i < this.storyParts.length) {
                // A part stops once it is within a fiftieth of the screen width of 0, and snaps to
                // 0 when the remaining distance is smaller than one step; with width 200 and speed
                // 20, for example, -200 reaches -20 after nine steps and the tenth lands on 0.
                if (Math.abs(this.offsets[i]) > Display.width / 50) {
                    if (Math.abs(this.offsets[i]) < Math.abs(this.speeds[i])) {
                        this.offsets[i] = 0;
                    } else {
                        final int[] offsets = this.offsets;
                        final int n = i;
                        offsets[n] += this.speeds[i];
                    }
                }
                ++i;
            }
        }
    }

    @Override
	public void paint(final Graphics graphics) {
        if (this.state == MODE_LOGO) {
            GameImage.fillRect(graphics, 0, 0, Display.width, Display.height, 255, 255, 255);
            GameImage.drawImage(graphics, this.logo, Display.width / 2 - this.logo.getWidth() / 2, Display.height / 2 - this.logo.getHeight() / 2);
            return;
        }
        if (this.state != MODE_STORY) {
            return;
        }
        GameImage.fillRect(graphics, 0, 0, Display.width, Display.height, 0, 0, 0);
        // The three parts sit at the top, vertical centre and bottom of the screen.
        GameImage.drawFrames(graphics, this.storyParts[0], this.offsets[0], 0);
        GameImage.drawFrames(graphics, this.storyParts[1], this.offsets[1], Display.height / 2 - this.storyParts[1].image.getHeight() / 2);
        GameImage.drawFrames(graphics, this.storyParts[2], this.offsets[2], Display.height - this.storyParts[2].image.getHeight());
        // The prompt is shown for a second, then hidden for half a second
        final double currentTimeMillis;
        // paint calls drive the blink. Within 1000 ms of stateStart, the prompt is drawn and
        // promptShownAt follows the clock. Once 500 ms have passed since the last draw, stateStart
        // resets and the next cycle begins.
        if ((currentTimeMillis = System.currentTimeMillis()) - this.stateStart <= 1000.0) {
            String s;
            if (!GameMIDlet.instance.isTouchSupported()) {
                s = "Press 5 to continue";
            } else {
                s = "Touch to continue";
            }
            GameFlags.font.drawString(s, graphics,
            		Display.width / 2 - GameFlags.font.stringWidth(s) / 2, 90 * Display.height / 100);
            this.promptShownAt = currentTimeMillis;
            return;
        }
        final double currentTimeMillis2;
        if ((currentTimeMillis2 = System.currentTimeMillis()) - this.promptShownAt >= 500.0) {
            this.stateStart = currentTimeMillis2;
        }
    }

    @Override
	public void onKeyPressed(final int n) {
        // Any key leaves the screen, even while the logo is still showing.
        GameFlags.showScreen(302);
    }

    @Override
	public void onKeyRepeated(final int n) {
    }

    @Override
	public void onKeyReleased(final int n) {
    }

    @Override
	public void onPointerPressed(final int x, final int y) {
        if (this.state == 1) {
            GameFlags.showScreen(302);
        }
    }

    @Override
	public void onPointerDragged(final int x, final int y) {
    }

    @Override
	public void onHide() {
    }

    @Override
	public void onPointerReleased() {
    }

    @Override
	public void onMessage(final String s) {
    }

    @Override
	public void onTilt(final double x, final double y) {
    }

    @Override
	public void onUnload() {
        // Drops the image references when the screen is unloaded.
        this.logo = null;
        this.storyParts = null;
    }

    @Override
	public void onExit() {
        if (this.state == 1) {
            GameFlags.showScreen(302);
        }
    }

    @Override
	public void onShow() {
    }
}
