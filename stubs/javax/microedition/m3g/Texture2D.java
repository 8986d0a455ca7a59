// Stand-in for JSR-184 M3G Texture2D: keeps its image and settings (spec constant values).
package javax.microedition.m3g;

public class Texture2D {

    public static final int FILTER_BASE_LEVEL = 208;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_REPEAT = 241;

    Image2D image;
    int levelFilter;
    int imageFilter;
    int wrapS;
    int wrapT;
    int blending;

    /**
     * Accepts any image; M3G throws on a null image or non-power-of-two dimensions.
     */
    public Texture2D(Image2D image) {
        this.image = image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public void setBlending(int func) {
        this.blending = func;
    }
}
