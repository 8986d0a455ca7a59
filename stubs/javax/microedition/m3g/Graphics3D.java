// Stand-in for JSR-184 M3G Graphics3D: one instance that accepts every call and draws nothing.
package javax.microedition.m3g;

public class Graphics3D {

    private static Graphics3D instance;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void releaseTarget() {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void addLight(Light light, Transform transform) {
    }

    /**
     * Draws nothing in this stub, unlike M3G, which renders into the bound target.
     */
    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }
}
