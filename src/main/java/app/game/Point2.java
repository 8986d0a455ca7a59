package app.game;

class Point2 {
    float x;
    float y;

    Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    static Point2 difference(Point2 a, Point2 b) {
        return new Point2(a.x - b.x, a.y - b.y);
    }

    static Point2 normalize(Point2 p) {
        float length = (float) Math.sqrt(p.x * p.x + p.y * p.y);
        return new Point2(p.x / length, p.y / length);
    }
}
