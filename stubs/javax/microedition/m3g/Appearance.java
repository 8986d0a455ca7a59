// Stand-in for JSR-184 M3G Appearance: keeps its texture, material and polygon mode.
package javax.microedition.m3g;

public class Appearance {

    Texture2D texture;
    Material material;
    PolygonMode polygonMode;

    /**
     * Index ignored here; M3G throws when it is out of range.
     */
    public void setTexture(int index, Texture2D texture) {
        this.texture = texture;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }
}
