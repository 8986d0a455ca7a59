/*
 * Frame-based sprite animation. Animations are appended as frame arrays, with a total time split
 * evenly across their frames. One animation is selected by index, and update advances its frame
 * from wall-clock milliseconds. A finite loop count ends an animation on its last frame and
 * reports its index to the Handler. The default count never reaches zero, so such an animation
 * repeats without end.
 */
package app.game;

import media.com.renderedideas.platform.SpriteFrame;

public final class FrameAnimator
{

    // Game handler
    private Handler listener;

    // Frames
    public SpriteFrame[][] frames;

    // Animation delays
    public int[][] frameDurations;

    // Time step
    private long lastFrameTime;

    // Loop control
    private int loopsLeft;

    // Current animation and frame
    public int currentAnimation;
    public int currentFrame;


    // Default constructor
    public FrameAnimator(Handler newListener)
    {
        // Initialize range array
        frames = new SpriteFrame[1][];
        // Both arrays start with one empty slot, which the first addAnimation fills instead of
        // growing the arrays.
        frameDurations = new int[1][];
        lastFrameTime = System.currentTimeMillis();
        // -1 only goes further negative on each pass and never meets the zero test in update, so
        // the animation loops forever.
        loopsLeft = -1;
        listener = newListener;
    }

    // Add animation
    public final void addAnimation(SpriteFrame[] animation, int spf)
    {
        // Expand arrays
        if (frames[frames.length - 1] != null)
        {
            SpriteFrame[][] temp1 = frames;
            frames = new SpriteFrame[frames.length + 1][];
            System.arraycopy(temp1, 0, frames, 0, temp1.length);
            int[][] temp2 = frameDurations;
            frameDurations = new int[frameDurations.length + 1][];
            System.arraycopy(temp2, 0, frameDurations, 0, temp2.length);
        }

        // Add animation
        frames[frames.length - 1] = animation;
        // Integer division splits spf evenly: 1000 over 4 frames gives 250 each. An spf below the
        // frame count gives 0, and a zero delay stops update from ever advancing the frame.
        int[] tempDuration = new int[animation.length];
        for (int i = 0; i < animation.length; i++)
            tempDuration[i] = spf / animation.length;
        frameDurations[frameDurations.length - 1] = tempDuration;
    }

    // Set animation
    public final void setAnimation(int animation, boolean oneShot, int loops)
    {
        // Force change
        if (currentAnimation != animation)
        {
            // Frame and loop count reset only on a real change, so reselecting the running
            // animation keeps its progress and ignores the new loops value.
            currentFrame = 0;
            loopsLeft = loops;
        }

        // Set current animation
        currentAnimation = animation;
    }

    // Update animation
    public final void update()
    {
        // Check animation timer
        long currentTime = System.currentTimeMillis();
        if ((frameDurations[currentAnimation][currentFrame] > 0) && (currentTime - lastFrameTime > frameDurations[currentAnimation][currentFrame]))
        {
            // Update current animation
            currentFrame++;
            lastFrameTime = currentTime;

            // Check for end of loop
            if (currentFrame >= frames[currentAnimation].length)
            {

                // Not looping
                loopsLeft--;
                if (loopsLeft == 0)
                {

                    // With loops set to 2, the second pass through the frames brings loopsLeft to
                    // 0. This holds the last frame and fires onEvent with the animation index.
                    currentFrame = frames[currentAnimation].length - 1;

                    listener.onEvent(currentAnimation);

                    return;
                }

                // Looping
                currentFrame = 0;
            }
        }
    }

    public final int getFrameWidth() {
        return frames[currentAnimation][currentFrame].offsetWidth;
    }

    public final int getFrameHeight() {
        return frames[currentAnimation][currentFrame].offsetHeight;
    }

}
