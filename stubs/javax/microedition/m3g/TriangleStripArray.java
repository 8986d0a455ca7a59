// Stand-in for JSR-184 M3G TriangleStripArray: keeps its first index and strip lengths.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    int firstIndex;
    int[] stripLengths;

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        this.firstIndex = firstIndex;
        this.stripLengths = stripLengths;
    }
}
