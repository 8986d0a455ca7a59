/*
 * A float 2D vector whose helpers return new instances: difference gives a minus b, and normalize
 * scales to unit length.
 */
package app.game;

class Position {
    float x;
    float y;

    Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    static Position difference(Position a, Position b) {
        return new Position(a.x - b.x, a.y - b.y);
    }

    /**
     * A zero-length input divides zero by zero, so both components come out NaN rather than
     * throwing.
     */
    static Position normalize(Position p) {
        float length = (float) Math.sqrt(p.x * p.x + p.y * p.y);
        return new Position(p.x / length, p.y / length);
    }
}
