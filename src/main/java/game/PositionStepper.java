package game;

final class PositionStepper implements Runnable {
    private final Enemy game;

    PositionStepper(final Enemy game) {
        this.game = game;
    }

    @Override
    public void run() {
        PlatformUtils.sleepMillis(350);
        this.game.animation.play(1, false, 1);
        final PhysicsBody body = this.game.body;
        body.velocityY -= Display.height * 15 / 100;
    }
}
