/*
 * Runs the opening sequence in two stages: first a centred logo on white, then three story images
 * sliding in on black under a blinking continue prompt. Both update and paint branch on stage.
 * Stage 0 waits one update, then loads the shared font and moves to stage 1 once 100 ms have
 * passed since construction. A key press at any stage, or a touch or re-show during stage 1, asks
 * GameFlags to show screen 302.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;
import media.com.renderedideas.platform.SpriteFrame;
import media.com.renderedideas.platform.SpriteRenderer;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen extends Screen
{
    private SpriteRenderer	logo;
    private SpriteFrame[]	storyFrames;
    private long	       	startTime;

    private int stage = 0;
    private double stageStartTime;
    private double pauseTime;
    private boolean started;
    /**
     * Horizontal offset of each story image and its step per update; each offset moves toward 0.
     */
    private int[] slideOffsets = new int[3];
    private int[] slideSpeeds  = new int[3];

    public IntroScreen()
    {
        started = false;
        logo = new SpriteRenderer("/images/company_logo.png");

        storyFrames = SpriteFrame.loadSprites("/images/story/story");
        startTime = System.currentTimeMillis();

        // Intro animation offsets
        slideOffsets[0] = -storyFrames[0].image.getWidth();
        // Image 0 starts one width off the left, image 1 four widths off the right and image 2 six
        // widths off the left, and each moves a tenth of its width per update, so they arrive
        // after about 10, 40 and 60 updates.
        slideSpeeds[0]  = storyFrames[0].image.getWidth() / 10;
        slideOffsets[1] = storyFrames[1].image.getWidth() << 2;
        slideSpeeds[1]  = -storyFrames[1].image.getWidth() / 10;
        slideOffsets[2] = -storyFrames[2].image.getWidth() * 6;
        slideSpeeds[2]  = storyFrames[2].image.getWidth() / 10;
    }

    @Override
    public final void update()
    {
        if (stage == 0)
        {
            long currentTime = System.currentTimeMillis();
            if (started)
            {
                // The font is rebuilt on every stage-0 update after the first until the 100 ms
                // have passed, and stage-1 paint draws with it.
                GameFlags.font = new BitmapFont("fonts/fonts_yellow");
                if (currentTime - startTime > 100L)
                {
                    stage = 1;
                    if (!GameMIDlet.instance.isTouchSupported()) { Display.instance.softKeysEnabled = true; }
                    stageStartTime = (double)System.currentTimeMillis();
                }
                return;
            }
            // The first stage-0 update only sets this flag, so loading starts on the next update.
            started = true;
        }
        else if (stage == 1)
        {
            for (int i = 0; i < storyFrames.length; i++)
            {
                // An image stops once it is within a fiftieth of the screen width of 0, and a
                // remaining distance smaller than one step snaps to 0. For example, width 205
                // gives step 20 and leaves offset -5 after ten steps, and on a 240-wide screen
                // that -5 becomes 0.
                if (Math.abs(slideOffsets[i]) > Display.width / 50)
                {
                    if (Math.abs(slideOffsets[i]) < Math.abs(slideSpeeds[i])) {
                        slideOffsets[i] = 0;
                    } else {
                        slideOffsets[i] += slideSpeeds[i];
                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics graphics)
    {
        if (stage == 0)
        {
            SpriteRenderer.fillRect(graphics, 0, 0, Display.width, Display.height, 255, 255, 255);
            SpriteRenderer.drawImage(
                graphics, logo,
                Display.width  / 2 - logo.getWidth()  / 2,
                Display.height / 2 - logo.getHeight() / 2
            );
        }
        else if (stage == 1)
        {
            double now, elapsed;
            SpriteRenderer.fillRect(graphics, 0, 0, Display.width, Display.height, 0, 0, 0);
            SpriteRenderer.drawFrame(graphics, storyFrames[0], slideOffsets[0], 0);
            // Image 1 is centred vertically and image 2 sits on the bottom edge.
            SpriteRenderer.drawFrame(graphics, storyFrames[1], slideOffsets[1],
                Display.height / 2 - storyFrames[1].image.getHeight() / 2);
            SpriteRenderer.drawFrame(graphics, storyFrames[2], slideOffsets[2],
                Display.height - storyFrames[2].image.getHeight());

            // The prompt blinks: shown for one second, hidden for half a second.
            if ((now = (double)System.currentTimeMillis()) - stageStartTime <= 1000.0) {
                // The prompt is centred using the font's measured width and placed at 90% of the
                // screen height.
                String touchMsg = "Touch to continue";
                if (!GameMIDlet.instance.isTouchSupported()) { touchMsg = "Press 5 to continue"; }
                GameFlags.font.draw(
                    touchMsg, graphics,
                    Display.width / 2 - GameFlags.font.measureWidth(touchMsg) / 2,
                    90 * Display.height / 100
                );
                // Records the last moment the prompt was shown; once 500 ms have passed after it,
                // stageStartTime is reset and the one-second display starts again.
                pauseTime = now;
            }
            else if ((elapsed = (double)System.currentTimeMillis()) - pauseTime >= 500.0) {
                stageStartTime = elapsed;
            }
        }
    }

    @Override
    public final void keyPressed(int key) {
        // Any key leaves the intro, even while the logo is still showing.
        GameFlags.showScreen(302);
    }

    @Override
    public final void onMessage(String arg) {}

    @Override
    public final void onAccelerometer(double d0, double d1) {}

    @Override
    public final void pointerPressed(int x, int y) {
        if (stage == 1) { GameFlags.showScreen(302); }
    }

    @Override
    public final void pointerReleased() {}

    @Override
    public final void pause() {}

    @Override
    public final void pointerDragged(int x, int y) {}

    @Override
    public final void show() {
        // Showing this screen again after the story has started goes straight on to screen 302.
        if (stage == 1) { GameFlags.showScreen(302); }
    }

    @Override
    public final void onStateChanged(int key) {}

    @Override
    public final void keyReleased(int key) {}

    @Override
    public final void resume() {}

    @Override
    public final void destroy()
    {
        // Drops the image references, which stage-1 update and paint both read.
        logo = null;
        storyFrames = null;
    }
}
