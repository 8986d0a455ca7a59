/*
 * When run, waits 350 ms, sets the target's animation, then lowers the enemy's y by 15% of screen
 * height (48 pixels on a 320-pixel display).
 */
package game;

final class PositionStepper implements Runnable {
    private final Enemy game;

    PositionStepper(final Enemy game) {
        this.game = game;
    }

    @Override
    public void run() {
        PlatformUtils.pauseThread(350);
        this.game.target.setAnimation(1, false, 1);
        final Position body = this.game.position;
        body.y -= Display.height * 15 / 100;
    }
}
