/*
 * Loads a textured, lit triangle-strip mesh for the M3G API from several binary resource files
 * that share one path prefix. It also offers static helpers that edit the translation and
 * orientation of a Transform in place. The constructor offsets and scales the stored vertex
 * positions and records the mesh extent. It then wraps positions, normals and flipped texture
 * coordinates in vertex arrays, and builds strip indices plus a default appearance unless
 * appearances are supplied. The transform helpers read the Transform into a row-major 4x4 float
 * array, change its translation column (indices 3, 7 and 11) or its rotation part, and write it
 * back.
 */
package game;

import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.ResourceLoader;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public class Mesh3D {

    public VertexBuffer vertices;
    public IndexBuffer indices;
    public Appearance[] appearances;
    /**
     * Per-axis extent of the adjusted positions divided by 128, set by the constructor.
     */
    public float[] scale;

    /**
     * offset and scaleFactors default to no shift and unit scale when null; path is a prefix
     * joined directly to file names such as vertices.dat.
     */
    public Mesh3D(String path, GameImage[] images, Appearance[] appearances, float[] offset, float[] scaleFactors, float[] textureScale) {
        if (offset == null) {
            offset = Mesh3D.vector3(0.0f, 0.0f, 0.0f);
        }
        if (scaleFactors == null) {
            scaleFactors = Mesh3D.vector3(1.0f, 1.0f, 1.0f);
        }
        // Texture coordinates are always used unscaled
        float[] texCoordScale = {1.0f, 1.0f};
        // The offset is applied before scaling, so the shift is scaled too: x = 10 with offset 0.5
        // becomes 10 + 127.5, truncated to 137, and a factor of 2 then gives 274.
        short[] bounds = Mesh3D.scaleVertices(Mesh3D.offsetVertices(Mesh3D.loadVertices(path), offset), scaleFactors);
        // Example: x values from -64 to 64 give scale[0] = 128 / 128 = 1.0.
        this.scale = new float[]{(Mesh3D.maxX(bounds) - Mesh3D.minX(bounds)) / 128.0f, (Mesh3D.maxY(bounds) - Mesh3D.minY(bounds)) / 128.0f, (Mesh3D.maxZ(bounds) - Mesh3D.minZ(bounds)) / 128.0f};
        short[] vertexData = Mesh3D.scaleVertices(Mesh3D.offsetVertices(Mesh3D.loadVertices(path), offset), scaleFactors);
        // Each vertex has three components of two bytes, so the short array length must be a
        // multiple of three.
        VertexArray positionArray = new VertexArray(vertexData.length / 3, 3, 2);
        positionArray.set(0, vertexData.length / 3, vertexData);
        byte[] normals = ResourceLoader.readBytes(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf("normals.dat"))));
        // Normals are stored as signed bytes, three per vertex.
        VertexArray normalArray = new VertexArray(normals.length / 3, 3, 1);
        normalArray.set(0, normals.length / 3, normals);
        // With two unit factors, the cycled index picks 1.0 for both u and v, so this step only
        // copies the array.
        vertexData = Mesh3D.scaleVertices(this.loadTextureCoords(path), texCoordScale);
        VertexArray texCoordArray = new VertexArray(vertexData.length / 2, 2, 2);
        texCoordArray.set(0, vertexData.length / 2, vertexData);
        this.vertices = new VertexBuffer();
        // M3G computes each position as 2/255 times the stored value plus 1/255 on every axis, so
        // stored values from -127 to 127 map to -253/255 up to exactly 1.
        this.vertices.setPositions(positionArray, 0.007843138f, new float[]{0.003921569f, 0.003921569f, 0.003921569f});
        this.vertices.setNormals(normalArray);
        // A scale of 1/255 maps stored coordinates 0..255 onto the 0..1 texture range; the null
        // bias leaves them unshifted.
        this.vertices.setTexCoords(0, texCoordArray, 0.003921569f, null);
        // strip.dat holds the length of each strip; the strips index the vertices consecutively,
        // starting at 0.
        this.indices = new TriangleStripArray(0, ResourceLoader.readInts(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf("strip.dat")))));
        if (appearances != null) {
            this.appearances = appearances;
        } else {
            this.appearances = new Appearance[1];
            // Without supplied appearances, the mesh gets a single default appearance built from
            // texture.png next to the data files.
            this.appearances[0] = this.createAppearance(new GameImage(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf("texture.png")))));
        }
    }

    private short[] loadTextureCoords(String path) {
        short[] coords = ResourceLoader.readShorts(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf("texture.dat"))));
        int n = 1;
        // Flips the second coordinate of each pair: v = 0 becomes 255 and v = 200 becomes 55.
        while (n < coords.length) {
            coords[n] = (short) (255 - coords[n]);
            n += 2;
        }
        return coords;
    }

    private Appearance createAppearance(GameImage gameImage) {
        try {
            // The image is converted as RGB, so any alpha in the source is dropped.
            Image2D image2D = new Image2D(Image2D.RGB, gameImage.image);
            Texture2D texture2D = new Texture2D(image2D);
            // Samples the base level only, with nearest-neighbour filtering; repeat wrapping makes
            // coordinates outside 0..1 tile.
            texture2D.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
            texture2D.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
            // REPLACE blending outputs the texture color in place of the lit material color.
            texture2D.setBlending(Texture2D.FUNC_REPLACE);
            Appearance appearance = new Appearance();
            appearance.setTexture(0, texture2D);
            Material material = new Material();
            material.setColor(Material.AMBIENT, -1);
            material.setColor(Material.EMISSIVE, 0);
            material.setColor(Material.DIFFUSE, -5987164);
            material.setColor(Material.SPECULAR, 8421504);
            material.setShininess(96.07843f);
            appearance.setMaterial(material);
            PolygonMode polygonMode = new PolygonMode();
            // Back faces are culled, so strip winding decides which side is visible.
            polygonMode.setCulling(PolygonMode.CULL_BACK);
            appearance.setPolygonMode(polygonMode);
            return appearance;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static float getX(Transform transform) {
        float[] matrix = new float[16];
        // get fills the array row-major, so index 3 is the x translation and, in getZ, index 11 is
        // the z translation.
        transform.get(matrix);
        return matrix[3];
    }

    public static float getZ(Transform transform) {
        float[] matrix = new float[16];
        transform.get(matrix);
        return matrix[11];
    }

    /**
     * angleY and angleZ are in degrees, as M3G expects. The Y turn is applied before the Z turn,
     * and each is post-multiplied so that it acts about the object's local axes. The saved
     * translation is written back unchanged.
     */
    public static void rotate(Transform transform, float angleX, float angleY, float angleZ) {
        if (angleY != 0.0f) {
            float[] matrix = new float[16];
            transform.get(matrix);
            float tx = matrix[3];
            float ty = matrix[7];
            float tz = matrix[11];
            matrix[3] = 0.0f;
            matrix[7] = 0.0f;
            matrix[11] = 0.0f;
            transform.set(matrix);
            transform.postRotate(angleY, 0.0f, 1.0f, 0.0f);
            transform.get(matrix);
            matrix[3] = tx;
            matrix[7] = ty;
            matrix[11] = tz;
            transform.set(matrix);
        }
        if (angleZ != 0.0f) {
            float[] matrix = new float[16];
            transform.get(matrix);
            float tx = matrix[3];
            float ty = matrix[7];
            float tz = matrix[11];
            matrix[3] = 0.0f;
            matrix[7] = 0.0f;
            matrix[11] = 0.0f;
            transform.set(matrix);
            transform.postRotate(angleZ, 0.0f, 0.0f, 1.0f);
            transform.get(matrix);
            matrix[3] = tx;
            matrix[7] = ty;
            matrix[11] = tz;
            transform.set(matrix);
        }
    }

    /**
     * Adds straight to the translation column, so the move follows world axes whatever the current
     * rotation; for example, dz = 2 on a z translation of 5 gives 7.
     */
    public static void translate(Transform transform, float dx, float dy, float dz) {
        if (dx != 0.0f) {
            float[] matrix = new float[16];
            transform.get(matrix);
            matrix[3] = matrix[3] + dx;
            transform.set(matrix);
        }
        if (dy != 0.0f) {
            float[] matrix = new float[16];
            transform.get(matrix);
            matrix[7] = matrix[7] + dy;
            transform.set(matrix);
        }
        if (dz != 0.0f) {
            float[] matrix = new float[16];
            transform.get(matrix);
            matrix[11] = matrix[11] + dz;
            transform.set(matrix);
        }
    }

    public static void setZ(Transform transform, float z) {
        float[] matrix = new float[16];
        transform.get(matrix);
        matrix[11] = z;
        transform.set(matrix);
    }

    /**
     * Builds an orientation that looks from eye toward target with world up (0, 1, 0) and places
     * the transform at eye. It then adds the z translation the transform had before the call to
     * eye's z, so a prior z of 5 and an eye z of 2 end at 7.
     */
    public static void lookAt(Transform transform, float[] eye, float[] target) {
        float savedZ = Mesh3D.getZ(transform);
        Mesh3D.setZ(transform, 0.0f);
        float[] up = new float[]{0.0f, 1.0f, 0.0f};
        float[] direction = new float[3];
        float[] forward = new float[3];
        float[] upNormal = new float[3];
        float[] side = new float[3];
        float[] trueUp = new float[3];
        // Null points throw NullPointerException. Points that are not 3-vectors, or that coincide,
        // throw IllegalArgumentException, since the direction between them would have no length.
        if (eye == null || target == null) {
            throw new NullPointerException();
        }
        if (eye.length != 3 || target.length != 3 || up.length != 3) {
            throw new IllegalArgumentException();
        }
        if (up[0] == 0.0f && up[1] == 0.0f && up[2] == 0.0f) {
            throw new IllegalArgumentException();
        }
        if (eye[0] == target[0] && eye[1] == target[1] && eye[2] == target[2]) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < eye.length; ++i) {
            direction[i] = target[i] - eye[i];
        }
        float length = (float) Math.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
        for (int i = 0; i < direction.length; ++i) {
            forward[i] = direction[i] / length;
        }
        length = (float) Math.sqrt(up[0] * up[0] + up[1] * up[1] + up[2] * up[2]);
        for (int i = 0; i < up.length; ++i) {
            upNormal[i] = up[i] / length;
        }
        // side is forward crossed with up, and trueUp is side crossed with forward, giving the
        // right and up axes of the view.
        side[0] = forward[1] * upNormal[2] - forward[2] * upNormal[1];
        side[1] = forward[2] * upNormal[0] - forward[0] * upNormal[2];
        side[2] = forward[0] * upNormal[1] - forward[1] * upNormal[0];
        trueUp[0] = side[1] * forward[2] - side[2] * forward[1];
        trueUp[1] = side[2] * forward[0] - side[0] * forward[2];
        trueUp[2] = side[0] * forward[1] - side[1] * forward[0];
        float[] matrix = new float[16];
        // The first three columns hold the right axis, the up axis and the negated forward axis,
        // because an M3G camera looks down its own negative z; the fourth column holds eye.
        matrix[0] = side[0];
        matrix[1] = trueUp[0];
        matrix[2] = -1.0f * forward[0];
        matrix[3] = eye[0];
        matrix[4] = side[1];
        matrix[5] = trueUp[1];
        matrix[6] = -1.0f * forward[1];
        matrix[7] = eye[1];
        matrix[8] = side[2];
        matrix[9] = trueUp[2];
        matrix[10] = -1.0f * forward[2];
        matrix[11] = eye[2];
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = 0.0f;
        matrix[15] = 1.0f;
        transform.set(matrix);
        Mesh3D.setZ(transform, Mesh3D.getZ(transform) + savedZ);
    }

    /**
     * Leaves every field null.
     */
    public Mesh3D() {
    }

    public static float[] vector3(float x, float y, float z) {
        return new float[]{x, y, z};
    }

    /**
     * Element n uses factors[n % factors.length], so three factors scale x, y and z, and two scale
     * u and v; for example, {2, 1, 1} turns (10, 20, 30) into (20, 20, 30). Results are truncated
     * toward zero.
     */
    private static short[] scaleVertices(short[] vertices, float[] factors) {
        short[] result = new short[vertices.length];
        int n = 0;
        while (n < vertices.length) {
            result[n] = (short) ((float) vertices[n] * factors[n % factors.length]);
            n++;
        }
        return result;
    }

    /**
     * Adds 255 times each offset component to the matching coordinate; the array length must be a
     * multiple of three, or the last triple reads past the end.
     */
    private static short[] offsetVertices(short[] vertices, float[] offset) {
        short[] result = new short[vertices.length];
        int n = 0;
        while (n < vertices.length) {
            result[n] = (short) ((float) vertices[n] + offset[0] * 255.0f);
            result[n + 1] = (short) ((float) vertices[n + 1] + offset[1] * 255.0f);
            result[n + 2] = (short) ((float) vertices[n + 2] + offset[2] * 255.0f);
            n += 3;
        }
        return result;
    }

    /**
     * This and the next five helpers step through one coordinate of every vertex with stride 3,
     * starting at that coordinate's index; the array must hold at least one vertex.
     */
    public static short maxX(short[] vertices) {
        short max = vertices[0];
        int i = 3;
        while (i < vertices.length) {
            if (vertices[i] > max) {
                max = vertices[i];
            }
            i += 3;
        }
        return max;
    }

    public static short maxY(short[] vertices) {
        short max = vertices[1];
        int i = 4;
        while (i < vertices.length) {
            if (vertices[i] > max) {
                max = vertices[i];
            }
            i += 3;
        }
        return max;
    }

    public static short maxZ(short[] vertices) {
        short max = vertices[2];
        int i = 5;
        while (i < vertices.length) {
            if (vertices[i] > max) {
                max = vertices[i];
            }
            i += 3;
        }
        return max;
    }

    public static short minX(short[] vertices) {
        short min = vertices[0];
        int i = 3;
        while (i < vertices.length) {
            if (vertices[i] < min) {
                min = vertices[i];
            }
            i += 3;
        }
        return min;
    }

    public static short minY(short[] vertices) {
        short min = vertices[1];
        int i = 4;
        while (i < vertices.length) {
            if (vertices[i] < min) {
                min = vertices[i];
            }
            i += 3;
        }
        return min;
    }

    public static short minZ(short[] vertices) {
        short min = vertices[2];
        int i = 5;
        while (i < vertices.length) {
            if (vertices[i] < min) {
                min = vertices[i];
            }
            i += 3;
        }
        return min;
    }

    private static short[] loadVertices(String path) {
        return ResourceLoader.readShorts(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf("vertices.dat"))));
    }
}
