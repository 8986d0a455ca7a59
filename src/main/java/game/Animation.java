/*
 * Plays sprite-frame sequences against the wall clock: addAnimation appends a sequence with its
 * duration split evenly across frames, setAnimation picks one, and update, called repeatedly,
 * steps frameIndex once the current frame's delay has passed. When the repeat count runs out it
 * holds the last frame and tells the Trigger which animation ended.
 */
package game;

import game.com.renderedideas.platform.SpriteFrames;

public final class Animation {

    public SpriteFrames[][] frames = new SpriteFrames[1][];
    public int[][] delays = new int[1][];
    private long lastTime = System.currentTimeMillis();
    public int currentAnimation;
    public int frameIndex;
    private int repeatsLeft = -1;
    private Trigger trigger;

    public Animation(Trigger trigger) {
        this.trigger = trigger;
    }

    public final void addAnimation(SpriteFrames[] frames, int duration) {
        // Slot 0 starts empty, so the first sequence fills it; each later one grows both arrays by
        // one.
        if (this.frames[this.frames.length - 1] != null) { // If all slots used, create more
            SpriteFrames[][] array = new SpriteFrames[this.frames.length + 1][];
            System.arraycopy(this.frames, 0, array, 0, this.frames.length);
            this.frames = array;
            int[][] arr2 = new int[this.delays.length + 1][];
            System.arraycopy(this.delays, 0, arr2, 0, this.delays.length);
            this.delays = arr2;
        }
        this.frames[this.frames.length - 1] = frames;
        int[] delays = new int[frames.length];
        for (int i = 0; i < frames.length; ++i) {
            // Integer division: 1000 ms over 3 frames gives 333 ms each; a duration shorter than
            // the frame count gives 0, and update never advances a frame whose delay is 0.
            delays[i] = duration / frames.length;
        }
        this.delays[this.delays.length - 1] = delays;
    }

    public final void setAnimation(int num, boolean update, int repeats) {
        // Reselecting the running animation keeps its frame and repeat count; lastTime is not
        // reset either way.
        if (currentAnimation != num) {
            frameIndex = 0;
            repeatsLeft = repeats;
        }
        currentAnimation = num;
    }

    public final void update() {
        long time = System.currentTimeMillis();
        if (delays[currentAnimation][frameIndex] > 0 && time - lastTime > delays[currentAnimation][frameIndex]) {
            frameIndex++;
            lastTime = time;
            if (frameIndex >= frames[currentAnimation].length) {
                repeatsLeft--;
                // With repeats 1 this is reached the first time the last frame's delay runs out.
                if (repeatsLeft == 0) {
                    frameIndex = frames[currentAnimation].length - 1;
                    trigger.fire(currentAnimation);
                    return;
                }
                frameIndex = 0;
            }
        }
    }

    public final int getFrameWidth() {
        return frames[currentAnimation][frameIndex].offsetWidth;
    }

    public final int getFrameHeight() {
        return frames[currentAnimation][frameIndex].offsetHeight;
    }

}
