// Stand-in for JSR-184 M3G Camera: keeps its perspective, renders nothing.
package javax.microedition.m3g;

public class Camera {

    float fovy;
    float aspectRatio;
    float near;
    float far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
