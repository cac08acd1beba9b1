/*
 * Builds the M3G geometry for one car body from packed resource files, plus one textured, lit
 * Appearance for each texture path it is given. Vertex positions, byte normals and texture
 * coordinates are decoded into one VertexBuffer and TriangleStripArray that are shared. The
 * extents computed from the raw vertices go into mesh, which ObjectList uses for lane-overlap
 * checks. GameObject builds each Mesh from these shared parts and the Appearance at its own index,
 * so every object using the same index shares one texture image.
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

public final class CarModel2 extends BaseModel {

    public CarModel2(String[] textures) {
        this.textures = textures;

        try {
            // mesh receives the extents of the raw, undecoded vertex data; ObjectList treats
            // mesh[2] as the body's length along z.
            this.mesh = Particle.computeBounds(loadVertices());

            short[] vertices = loadVertices();
            // 1197 shorts make 399 vertices of three 2-byte components; the normal and texture
            // files are sized for the same 399 vertices (1197 bytes and 798 shorts).
            VertexArray vertexArray = new VertexArray(vertices.length / 3, 3, 2);
            vertexArray.set(0, vertices.length / 3, vertices);

            byte[] normals = ResourceLoader.loadBytes("/models/car/normals.dat", 1197);
            VertexArray normalArray = new VertexArray(normals.length / 3, 3, 1);
            normalArray.set(0, normals.length / 3, normals);

            short[] textureData = loadTextureData();
            VertexArray textureArray = new VertexArray(textureData.length / 2, 2, 2);
            textureArray.set(0, textureData.length / 2, textureData);

            this.vertexBuffer = new VertexBuffer();
            float[] biasScale = new float[3];
            biasScale[0] = biasScale[1] = biasScale[2] = 1.0f / 255.0f;
            // Each decoded coordinate is stored * 2/255 + 1/255, so a stored 127 lands at 1.0 and
            // a stored -128 at -1.0.
            this.vertexBuffer.setPositions(vertexArray, 2.0f / 255.0f, biasScale);
            this.vertexBuffer.setNormals(normalArray);
            // Texture coordinates are scaled by 1/255, which maps stored values 0..255 onto 0..1.
            this.vertexBuffer.setTexCoords(0, textureArray, 1.0f / 255.0f, null);

            int[] strips = ResourceLoader.loadInts("/models/car/strip.dat", 133);
            // With a first index of 0, the strips use the vertices in order; each loaded int is
            // the length of one strip.
            this.stripArray = new TriangleStripArray(0, strips);

            this.appearances = new Appearance[textures.length];

            for (int i = 0; i < textures.length; i++) {
                Glyph glyph = new Glyph(textures[i]);
                Image2D image = new Image2D(Image2D.RGB, glyph.image.getWidth(), glyph.image.getHeight());
                // Each texture path gets its own Image2D, so when ObjectList stamps light pixels
                // into one colour the other colours are left untouched.
                image.set(0, 0, glyph.image.getWidth(), glyph.image.getHeight(), Glyph.getPixels(glyph));

                Texture2D texture = new Texture2D(image);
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
                polygonMode.setCulling(PolygonMode.CULL_BACK);
                appearance.setPolygonMode(polygonMode);

                this.appearances[i] = appearance;
            }
        } catch (Exception error) {
            // A failure is only printed; fields not yet assigned keep their earlier values and the
            // constructor still returns normally.
            error.printStackTrace();
        }
    }

    private short[] loadTextureData() {
        short[] textureData = ResourceLoader.loadShorts("/models/car/texture.dat", 798);

        // Flip Y coordinates of texture data
        for (int i = 1; i < textureData.length; i += 2) {
            // Data comes in (s, t) pairs, so the odd indices are t: a t of 0 becomes 255 and a t
            // of 200 becomes 55.
            textureData[i] = (short) (255 - textureData[i]);
        }

        return textureData;
    }

    private static short[] loadVertices() {
        return ResourceLoader.loadShorts("/models/car/vertices.dat", 1197);
    }
}
