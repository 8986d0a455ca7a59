// Stand-in for JSR-184 M3G VertexBuffer: keeps its positions, normals and texture coordinates.
package javax.microedition.m3g;

public class VertexBuffer {

    VertexArray positions;
    float positionScale;
    float[] positionBias;
    VertexArray normals;
    VertexArray texCoords;
    float texCoordScale;
    float[] texCoordBias;

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.positionScale = scale;
        this.positionBias = bias;
    }

    public void setNormals(VertexArray normals) {
        this.normals = normals;
    }

    /**
     * Ignores index, keeping one coordinate array; M3G keeps one per texture unit.
     */
    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords = texCoords;
        this.texCoordScale = scale;
        this.texCoordBias = bias;
    }
}
