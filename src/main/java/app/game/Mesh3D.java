package app.game;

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

import app.game.com.renderedideas.platform.ResourceLoader;
import media.com.renderedideas.platform.SpriteRenderer;

/**
 * Mesh loaded from raw asset files, plus helpers that edit an M3G Transform through its row-major
 * 16-float array, where elements 3, 7 and 11 hold the x, y and z translation.
 */
public class Mesh3D
{

    /// <summary>
    /// Instantiates a new Mesh3D object from the mesh data files of the given name.
    /// </summary>
    /// <param name="meshAssetName">The base file name of the mesh to load. Vertices are read from name + "vertices.dat", normals from name + "normals.dat", texture coordinates from name + "texture.dat" and triangle strips from name + "strip.dat".</param>
    /// <param name="app">The appearances to use; when null, one is built from name + "texture.png".</param>
    /// <param name="pos">The offset added to the vertices; defaults to (0,0,0).</param>
    /// <param name="scale">The scale applied to the vertices; defaults to (1,1,1).</param>
    public Mesh3D(String meshAssetName, SpriteRenderer[] texture, Appearance[] app, float[] pos, float[] scale, float[] rotate)
    {
        if (pos == null)            pos = vector3(0, 0, 0);
        if (scale == null)             scale = vector3(1, 1, 1);
        float[] texScale = {1, 1};

        // This load only feeds the extents; the block below loads the vertices again with the same
        // offset and scale, so both must stay in step.
        short[] dd = scaleVertices(offsetVertices(loadVertices(meshAssetName), pos), scale);

        float[] xy = new float[3];
        // Span of the vertices on each axis over 128; x from -128 to 128 gives 2.0.
        xy[0] = (maxX(dd) - minX(dd)) / 128f;
        xy[1] = (maxY(dd) - minY(dd)) / 128f;
        xy[2] = (maxZ(dd) - minZ(dd)) / 128f;
        halfExtents = xy;
		{
			float[] scaleVector = scale;
			float[] texScaleVector = texScale;
			float[] positionVector = pos;
			String resourceId = meshAssetName;
			Mesh3D instance = this;
			// Positions, normals and texture coordinates must yield the same vertex count, or the
			// VertexBuffer rejects them.
			short[] ff = scaleVertices(offsetVertices(loadVertices(resourceId), positionVector), scaleVector);
			VertexArray verticesArray;
			(verticesArray = new VertexArray(ff.length / 3, 3, 2)).set(0, (ff.length / 3), ff);
			byte[] bb = ResourceLoader.readBytes("" + resourceId + "normals.dat");
			VertexArray normalsArray;
			(normalsArray = new VertexArray(bb.length / 3, 3, 1)).set(0, (bb.length / 3), bb);
			ff = scaleVertices(instance.loadTexCoords(resourceId), texScaleVector);
			VertexArray texCoordsArray;
			(texCoordsArray = new VertexArray(ff.length / 2, 2, 2)).set(0, (ff.length / 2), ff);
			instance.vertices = new VertexBuffer();
			float[] bias = { (1.0f / 255.0f), (1.0f / 255.0f), (1.0f / 255.0f) };
			// Positions become v / 127.5 + 1/255 on every axis; a stored 255 lands at about 2.004.
			instance.vertices.setPositions(verticesArray, (1.0f / 127.5f), bias);
			instance.vertices.setNormals(normalsArray);
			// Coordinates 0..255 map to 0..1; with the flip in loadTexCoords a stored v of 0
			// becomes 1.
			instance.vertices.setTexCoords(0, texCoordsArray, (1.0f / 255.0f), null);
			// strip.dat holds strip lengths; indices run implicitly from vertex 0, so the lengths
			// must not add up past the vertex count.
			instance.triangleStrips = new TriangleStripArray(0,
					ResourceLoader.readInts("" + resourceId + "strip.dat"));
		}
        if (app != null)
        {
            this.appearances = app;
        } else {
            this.appearances = new Appearance[1];
            // Left null when createAppearance fails.
            this.appearances[0] = createAppearance(new SpriteRenderer("" + meshAssetName + "texture.png"));
        }
        
    }

    /// <summary>
    /// Gets the texture coordinates of this mesh from the specified asset.
    /// </summary>
    /// <param name="textureCoordsAssetName">The asset name from which to load the texture coordinate data.</param>
    /// <returns>The texture coordinate data.</returns>
    private short[] loadTexCoords(String textureCoordsAssetName)
    {
        // Read in the raw data from the texture data file.
    	short[] textureCoordData = ResourceLoader.readShorts("" + textureCoordsAssetName + "texture.dat");

        // The v-coordinate of the texture data is flipped.
        for (int i = 1; i < textureCoordData.length; i+=2)
        {
            // A stored 0 becomes 255 and 255 becomes 0.
            textureCoordData[i] = (short)(255 - textureCoordData[i]);
        }

        return textureCoordData;
    }

    /// <summary>
    /// Creates an appearance object with particular specifications.
    /// </summary>
    /// <param name="texture">The image to be applied to this object as a texture.</param>
    /// <returns>An Appearance object to represent the shading properties of this mesh, or null on failure.</returns>
    private Appearance createAppearance(SpriteRenderer texture)
    {
        Appearance appearance=null;
        try
        {
            // Generate the image for the texture from the supplied image.
            Image2D textureDefinition = new Image2D(Image2D.RGB, texture.image);

            // Create a new M3G texture from the supplied image data.
            Texture2D textureTexture = new Texture2D(textureDefinition);
            // Without mipmapping
            textureTexture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
            textureTexture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
            // With an RGB image, REPLACE makes the texel colour take the place of the lit colour.
            textureTexture.setBlending(Texture2D.FUNC_REPLACE);

            // Create a new M3G Appearance instance to contain the appearance specifications.
            appearance = new Appearance();

            // Specify the use of the previously-loaded texture.
            appearance.setTexture(0, textureTexture);

            // Specify a material for light reflection properties to follow.
            Material m = new Material();

            // Determine the ambient reflectance of the object.
            m.setColor(Material.AMBIENT, 0xFFFFFFFF);

            // Determine the color of light emitted by the object.
            m.setColor(Material.EMISSIVE, 0x00000000);

            // Determine the diffuse reflectance of the object.
            m.setColor(Material.DIFFUSE, 0xFFA4A4A4);

            // Determine the color of specular highlighting on this object.
            m.setColor(Material.SPECULAR, 0x00808080);

            m.setShininess(96.07843f);
            appearance.setMaterial(m);

            // Add a PolygonMode for culling parameters.
            PolygonMode polygonMode = new PolygonMode();
            // Back faces are culled, so strip winding decides which side is visible.
            polygonMode.setCulling(PolygonMode.CULL_BACK);
            
            appearance.setPolygonMode(polygonMode);
        }
        catch (Exception e)
        {
            e.printStackTrace( );
            return null;
        }

        return appearance;
    }

    public VertexBuffer vertices;
    public IndexBuffer triangleStrips;
    public Appearance[] appearances;

    public Mesh3D()
    {
    }
    /// <summary>
    /// Loads the vertices for this object from the specified asset.
    /// </summary>
    /// <param name="vertexAssetName">The asset name from which to load the vertex data.</param>
    /// <returns>The vertex data.</returns>
    
    private static short[] loadVertices(String vertexAssetName)
    {
    	return ResourceLoader.readShorts("" + vertexAssetName + "vertices.dat");
    }

    public static void setTranslationZ(Transform transform, float posZ)
    {
        float[] tt = new float[16];
        transform.get(tt);
        tt[11] = posZ;
        transform.set(tt);
    }
    
    /**
     * Adds to the translation column directly, so the offset runs along the parent axes whatever
     * the rotation; postTranslate would move along the rotated axes. Zero components skip the
     * array round trip.
     */
    public static void translate(Transform transform, float posX, float posY, float posZ)
    {
        if (posX != 0.0f)
        {
            float[] tt = new float[16];
            transform.get(tt);
            tt[3] += posX;
            transform.set(tt);
        }
        if (posY != 0.0f)
        {
            float[] tt = new float[16];
            transform.get(tt);
            tt[7] += posY;
            transform.set(tt);
        }
        if (posZ != 0.0f)
        {
            float[] tt = new float[16];
            transform.get(tt);
            tt[11] += posZ;
            transform.set(tt);
        }
    }
    
    public static float getTranslationX(Transform transform)
    {
        float[] tt = new float[16];
        transform.get(tt);
        return tt[3];
    }
    
    public static float getTranslationZ(Transform transform)
    {
        float[] tt = new float[16];
        transform.get(tt);
        return tt[11];
    }
    
    // Rotates about the Y and Z axes in place, keeping the translation.
    public static void rotateYZ(Transform transform, float posX, float posY, float posZ)
    {
        // posY and posZ are angles in degrees for postRotate; the Y rotation is applied before the
        // Z rotation.
        if (posY != 0.0f)
        {
            float[] tt = new float[16];
            transform.get(tt);
            float dXX = tt[3];
            float dXY = tt[7];
            float dXZ = tt[11];              
            tt[3] = tt[7] = tt[11] = 0.0f;
            
            transform.set(tt);
            transform.postRotate(posY, 0, 1, 0);
            transform.get(tt);
            tt[3] = dXX ;
            tt[7] = dXY;
            tt[11] = dXZ;           	            	
            transform.set(tt);
        }
        if (posZ != 0.0f)
        {
            float[] tt = new float[16];
            transform.get(tt);
            float dXX = tt[3];
            float dXY = tt[7];
            float dXZ = tt[11];              
            tt[3] = tt[7] = tt[11] = 0.0f;
            
            transform.set(tt);
            transform.postRotate(posZ, 0, 0, 1);
            transform.get(tt);
            tt[3] = dXX ;
            tt[7] = dXY;
            tt[11] = dXZ;            	            	
            transform.set(tt);
        }
    }

    public static float[] vector3(float valX, float valY, float valZ)
    {

    			float[] v;
    			
        return v = new float[] { valX, valY, valZ };
    }

    /**
     * Each element is scaled by scl[i % scl.length], so a 3-element scale maps to x, y, z and a
     * 2-element one to u, v. Products truncate toward zero: -3 * 0.5 gives -1.
     */
    private static short[] scaleVertices(short[] vertices, float[] scl)
    {
        short[] v = new short[vertices.length];
        for (int i = 0; i < vertices.length; i++)
        {
            v[i] = (short) (vertices[i] * scl[i % scl.length]);
        }
        return v;
    }

    /**
     * pos is in units of 255 and the array length must be a multiple of 3. A pos x of 0.5 adds
     * 127.5, so 10 becomes 137; results beyond short range wrap.
     */
    private static short[] offsetVertices(short[] vertices, float[] pos)
    {
        short[] v = new short[vertices.length];
        for (int i = 0; i < vertices.length; i += 3)
        {
            v[i] = (short) (vertices[i] + (pos[0]*255));
            v[i + 1] = (short) (vertices[i + 1] + (pos[1]*255));
            v[i + 2] = (short) (vertices[i + 2] + (pos[2]*255));
        }
        return v;
    }
    
    /**
     * Reads interleaved xyz triples; an empty array throws.
     */
    public static short maxX(short[] ff)
    {
        short value = ff[0];
        for (int i = 3; i < ff.length; i = i + 3)
        {
            if (ff[i] > value)
            {
                value = ff[i];
            }

        }
        return value;
    }
    
    public static short maxY(short[] ff)
    {
        short value = ff[1];
        for (int i = 4; i < ff.length; i = i + 3)
        {
            if (ff[i] > value)
            {
                value = ff[i];
            }

        }
        return value;
    }
    
    public static short maxZ(short[] ff)
    {
        short value = ff[2];
        for (int i = 5; i < ff.length; i = i + 3)
        {
            if (ff[i] > value)
            {
                value = ff[i];
            }

        }
        return value;
    }
    
    public static short minX(short[] ff)
    {
        short value = ff[0];
        for (int i = 3; i < ff.length; i = i + 3)
        {
            if (ff[i] < value)
            {
                value = ff[i];
            }

        }
        return value;
    }

    public static short minY(short[] ff)
    {
        short value = ff[1];
        for (int i = 4; i < ff.length; i = i + 3)
        {
            if (ff[i] < value)
            {
                value = ff[i];
            }

        }
        return value;
    }

    public static short minZ(short[] ff)
    {
        short value = ff[2];
        for (int i = 5; i < ff.length; i = i + 3)
        {
            if (ff[i] < value)
            {
                value = ff[i];
            }

        }
        return value;
    }

    public float[] halfExtents;

    /// <summary>
    /// Orients a given Transform so that it faces towards a given
    /// destination, given a supplied position. The Z translation of the
    /// transform is kept.
    /// </summary>
    /// <param name="t">The Transform to manipulate.</param>
    /// <param name="eye">The position of the object.</param>
    /// <param name="target">The position or point to orient towards.</param>
    public static void lookAt(Transform transform, float[] eye, float[] target)
    {
        // The final z translation is eye[2] plus this saved value, e.g. eye z 2 and saved 5 give
        // 7.
        float z = getTranslationZ(transform);
        setTranslationZ(transform, 0.0f);

        // The up vector is fixed at (0,1,0).
        float[] up = new float[] { 0, 1, 0 };

        if (eye == null || target == null)
            throw new NullPointerException();

        // All vectors must have 3 elements.
        if (eye.length != 3 || target.length != 3 || up.length != 3)
            throw new IllegalArgumentException();

        // Preprocess axis values.
        if ((up[0] == 0) && (up[1] == 0) && (up[2] == 0)) throw new IllegalArgumentException();
        // eye and target must differ, or the direction has no length.
        if ((eye[0] == target[0]) && (eye[1] == target[1]) && (eye[2] == target[2])) throw new IllegalArgumentException();

        // Normalized direction from the eye to the target.
        float[] zAxis = new float[3];
        for (int i = 0; i < eye.length; ++i)
        {
            zAxis[i] = target[i] - eye[i];
        }
        float zAxisLength = (float) Math.sqrt((zAxis[0] * zAxis[0]) + (zAxis[1] * zAxis[1]) + (zAxis[2] * zAxis[2]));
        for (int i = 0; i < zAxis.length; ++i)
        {
            zAxis[i] /= zAxisLength;
        }
        
        float upLength = (float) Math.sqrt((up[0] * up[0]) + (up[1] * up[1]) + (up[2] * up[2]));
        for (int i = 0; i < up.length; ++i)
        {
            up[i] = up[i] / upLength;
        }
        
        float[] xAxis = new float[3];
        // x = forward × up. Looking from the origin toward (0,0,-1) gives x (1,0,0), y (0,1,0) and
        // an identity rotation.
        xAxis[0] = (zAxis[1] * up[2]) - (zAxis[2] * up[1]);
        xAxis[1] = (zAxis[2] * up[0]) - (zAxis[0] * up[2]);
        xAxis[2] = (zAxis[0] * up[1]) - (zAxis[1] * up[0]);

        // Recompute the up axis perpendicular to the other two.
        float[] yAxis = new float[3];
        yAxis[0] = (xAxis[1] * zAxis[2]) - (xAxis[2] * zAxis[1]);
        yAxis[1] = (xAxis[2] * zAxis[0]) - (xAxis[0] * zAxis[2]);
        yAxis[2] = (xAxis[0] * zAxis[1]) - (xAxis[1] * zAxis[0]);

        // The forward axis is stored negated; the eye position is the translation.
        float[] m = new float[16];

        m[0] = xAxis[0];
        m[1] = yAxis[0];
        m[2] = -1 * zAxis[0];
        m[3] = eye[0];
        m[4] = xAxis[1];
        m[5] = yAxis[1];
        m[6] = -1 * zAxis[1];
        m[7] = eye[1];
        m[8] = xAxis[2];
        m[9] = yAxis[2];
        m[10] = -1 * zAxis[2];
        m[11] = eye[2];
        m[12] = 0;
        m[13] = 0;
        m[14] = 0;
        m[15] = 1;
        transform.set(m);
        setTranslationZ(transform, getTranslationZ(transform)+z);

    }
}
