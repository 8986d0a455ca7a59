package app.game;

/** A float pair under the name GameScene uses. */
final class Position extends Point2 {
    Position(float x, float y) {
        super(x, y);
    }
}
