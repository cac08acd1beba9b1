/*
 * Builds M3G render data for one model from files under /models/name/. Positions, normals and
 * texture coordinates become vertex arrays in one VertexBuffer, the strip lengths become a
 * TriangleStripArray, and each texture path becomes an Appearance with a material, back-face
 * culling and its own texture. Subclasses call load from their constructors, and appearances[i]
 * belongs to textures[i]. mesh gets the collision bounds from Particle.computeBounds.
 */
package unnamed;

import com.renderedideas.game.Glyph;
import com.renderedideas.game.ResourceLoader;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * A model shared by every GameObject drawn with it: the vertex data, one appearance per texture,
 * and its bounds (width, height, depth) for collisions.
 */
public abstract class BaseModel {
    public String[] textures;
    public float[] mesh;
    public VertexBuffer vertexBuffer;
    public TriangleStripArray stripArray;
    public Appearance[] appearances;
    /**
     * Holds the v-flipped values, and getBaseTexCoords copies this flipped form.
     */
    private short[] texCoords;

    /**
     * A fresh copy of the texture coordinate pairs each call, so callers may change it.
     */
    public short[] getBaseTexCoords() {
        short[] copy = new short[this.texCoords.length];
        System.arraycopy(this.texCoords, 0, copy, 0, copy.length);
        return copy;
    }

    /**
     * Loads /models/name/ (vertices, normals, texture pairs and strips of vertexCount vertices, as
     * the vehicle models do) with one mutable RGB texture a path, so light patches can be written.
     */
    final void load(String name, int vertexCount, String[] textures) {
        this.textures = textures;
        String folder = "/models/" + name + "/";
        try {
            // Bounds come out in the same 2/255 scale as the drawn positions: x from -100 to 100
            // gives 200 × 2 / 255 ≈ 1.57.
            this.mesh = Particle.computeBounds(ResourceLoader.loadShorts(folder + "vertices.dat", vertexCount * 3));
            short[] vertices = ResourceLoader.loadShorts(folder + "vertices.dat", vertexCount * 3);
            // Three 2-byte components per position, 1-byte normals, and two 2-byte texture
            // components, matching the short, byte and short files read.
            VertexArray vertexArray = new VertexArray(vertexCount, 3, 2);
            vertexArray.set(0, vertexCount, vertices);
            byte[] normals = ResourceLoader.loadBytes(folder + "normals.dat", vertexCount * 3);
            VertexArray normalArray = new VertexArray(vertexCount, 3, 1);
            normalArray.set(0, vertexCount, normals);
            // The flip turns a stored 0 into 255, 255 into 0, and 40 into 215.
            this.texCoords = ResourceLoader.loadShorts(folder + "texture.dat", vertexCount * 2);
            // The v coordinate is flipped from image rows to texture space.
            for (int i = 1; i < this.texCoords.length; i += 2)
                this.texCoords[i] = (short) (255 - this.texCoords[i]);
            VertexArray textureArray = new VertexArray(vertexCount, 2, 2);
            textureArray.set(0, vertexCount, this.texCoords);
            this.vertexBuffer = new VertexBuffer();
            float[] bias = {1.0f / 255.0f, 1.0f / 255.0f, 1.0f / 255.0f};
            // A short s becomes s × 2/255 + 1/255: 127 gives 1.0 and -128 gives -1.0, so -128..127
            // spans -1..1.
            this.vertexBuffer.setPositions(vertexArray, 2.0f / 255.0f, bias);
            this.vertexBuffer.setNormals(normalArray);
            // Scale 1/255 with no bias maps the flipped 0..255 onto 0..1.
            this.vertexBuffer.setTexCoords(0, textureArray, 1.0f / 255.0f, null);
            // strip.dat holds vertexCount / 3 strip lengths, 12 for 36 vertices. The strips use
            // consecutive vertices from index 0.
            this.stripArray = new TriangleStripArray(0, ResourceLoader.loadInts(folder + "strip.dat", vertexCount / 3));
            this.appearances = new Appearance[textures.length];
            for (int i = 0; i < textures.length; i++) {
                Glyph glyph = new Glyph(textures[i]);
                // RGB takes three bytes a pixel, the layout Glyph.getPixels returns; alpha is
                // dropped.
                Image2D image = new Image2D(Image2D.RGB, glyph.image.getWidth(), glyph.image.getHeight());
                image.set(0, 0, glyph.image.getWidth(), glyph.image.getHeight(), Glyph.getPixels(glyph));
                Texture2D texture = new Texture2D(image);
                // Base level only with nearest sampling, so there is no mipmapping or smoothing;
                // clamping stops the edge texels from repeating.
                texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
                texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
                texture.setBlending(Texture2D.FUNC_REPLACE);
                Appearance appearance = new Appearance();
                appearance.setTexture(0, texture);
                Material material = new Material();
                material.setColor(Material.AMBIENT, 0xFFFFFFFF);
                material.setColor(Material.EMISSIVE, 0x00000000);
                material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
                material.setColor(Material.SPECULAR, 0x00000000);
                material.setShininess(1.0f);
                appearance.setMaterial(material);
                PolygonMode polygonMode = new PolygonMode();
                // Back faces are culled, so the winding of each strip decides which side shows.
                polygonMode.setCulling(PolygonMode.CULL_BACK);
                appearance.setPolygonMode(polygonMode);
                this.appearances[i] = appearance;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
