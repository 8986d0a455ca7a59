// Stand-in for JSR-184 M3G Light: keeps mode, colour and intensity (spec constant values).
package javax.microedition.m3g;

public class Light {

    public static final int AMBIENT = 128;

    int mode;
    int color;
    float intensity;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
