// Stand-in for JSR-184 M3G Image2D: keeps its format and source image (spec constant values).
package javax.microedition.m3g;

public class Image2D {

    public static final int RGB = 99;

    int format;
    Object image;

    public Image2D(int format, Object image) {
        this.format = format;
        this.image = image;
    }
}
