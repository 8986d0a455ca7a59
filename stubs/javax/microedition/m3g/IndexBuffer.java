// Stand-in for JSR-184 M3G IndexBuffer: the abstract base of TriangleStripArray.
package javax.microedition.m3g;

public abstract class IndexBuffer {
}
