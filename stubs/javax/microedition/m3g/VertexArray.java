// Stand-in for JSR-184 M3G VertexArray: keeps its size and the values it is given.
package javax.microedition.m3g;

public class VertexArray {

    int numVertices;
    int numComponents;
    int componentSize;
    Object values;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        this.componentSize = componentSize;
    }

    /**
     * Range ignored, array kept; M3G copies the range.
     */
    public void set(int firstVertex, int numVertices, short[] values) {
        this.values = values;
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        this.values = values;
    }
}
