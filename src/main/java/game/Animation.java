package game;

import game.com.renderedideas.platform.SpriteFrames;

public final class Animation {

    public SpriteFrames[][] frames = new SpriteFrames[1][];
    public int[][] delays = new int[1][];
    private long lastTime = System.currentTimeMillis();
    public int currentAnim;
    public int frameIndex;
    private int repeatsLeft = -1;
    private Trigger trigger;

    public Animation(Trigger trigger) {
        this.trigger = trigger;
    }

    public final void addFrames(SpriteFrames[] frames, int duration) {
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
            delays[i] = duration / frames.length;
        }
        this.delays[this.delays.length - 1] = delays;
    }

    public final void setAnim(int num, boolean update, int repeats) {
        if (currentAnim != num) {
            frameIndex = 0;
            repeatsLeft = repeats;
        }
        currentAnim = num;
    }

    public final void update() {
        long time = System.currentTimeMillis();
        if (delays[currentAnim][frameIndex] > 0 && time - lastTime > delays[currentAnim][frameIndex]) {
            frameIndex++;
            lastTime = time;
            if (frameIndex >= frames[currentAnim].length) {
                repeatsLeft--;
                if (repeatsLeft == 0) {
                    frameIndex = frames[currentAnim].length - 1;
                    trigger.fire(currentAnim);
                    return;
                }
                frameIndex = 0;
            }
        }
    }

    public final int getFrameId() {
        return frames[currentAnim][frameIndex].frameId;
    }

    public final int getDuration() {
        return frames[currentAnim][frameIndex].duration;
    }

}
