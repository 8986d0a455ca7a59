// Stand-in for JSR-184 M3G PolygonMode: keeps its culling mode (spec constant values).
package javax.microedition.m3g;

public class PolygonMode {

    public static final int CULL_BACK = 160;

    int culling;

    public void setCulling(int mode) {
        this.culling = mode;
    }
}
