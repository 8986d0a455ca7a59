/*
 * Drives the chasing monster sprite's run and jump animations and its position and velocity on
 * screen. If loading the frames runs out of memory, loadFailed stays set and the animation calls
 * in onEvent and onDeath are skipped. reset puts the animator on its first frame and places the
 * monster near the bottom of the screen.
 */
package app.game;

import media.com.renderedideas.platform.SpriteFrame;

public final class GameScene extends Handler
{
    int timer;
    Position position;
    Position velocity;
    boolean active;
    boolean loadFailed = false;

    public GameScene()
    {
        target = new FrameAnimator(this);
        try
        {
            target.addAnimation(SpriteFrame.loadSprites("/monster/run"), 325);
            target.addAnimation(SpriteFrame.loadSprites("/monster/jump"), 600);
        }
        catch(OutOfMemoryError oe)
        {
            loadFailed = true;
        }
        position = new Position(0.0F, 0.0F);
        velocity = new Position(0.0F, 0.0F);
        reset();
    }

    final void reset()
    {
        target.currentFrame = 0;
        target.currentAnimation = 0;
        position.x = Display.width / 2;
        position.y = 85 * Display.height / 100;
        // The vertical speed scales with the screen; a height of 320 gives 0.8 per step.
        velocity.y = (float)Display.height / 400.0F;
        timer = 0;
    }

    public final void onEvent(final int event)
    {
        if (loadFailed)
            return;

        if (event == 1)
        {

            target.setAnimation(0, false, -1);

            // Event 1 moves the monster down by 15 percent of the screen height, for example 48
            // pixels on a 320-pixel screen.
            position.y += Display.height * 15 / 100;
            return;
        }
    }

    final void onDeath()
    {
        if (!GameplayScreen.instance.pauseRequested)
            SoundManager.play(GameEvents.monsterSound);
        position.y = Display.height * 85 / 100;
        active = true;
        // The sound is skipped while a pause is requested, but the position, the active flag and
        // the timer are still reset.
        timer = 200;
        if (loadFailed) return;
        target.setAnimation(0, false, -1);
    }
}
