/*
 * Builds the bike shadow mesh for BaseModel. Packed vertex, normal, texture-coordinate and strip
 * data from /models/bikeshadow become one VertexBuffer and TriangleStripArray, and each texture
 * path gets its own alpha-tested Appearance. textures is set first because the appearance array is
 * sized from it. Any exception is printed, and the constructor returns with the remaining fields
 * unset.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import com.renderedideas.game.ResourceLoader;

public final class ShadowModel extends BaseModel {

    public ShadowModel(String[] texturePaths) {
        this.textures = texturePaths;

        try {
            this.mesh = Particle.computeBounds(loadVertexData());
            short[] vertices = loadVertexData();
            // Three 16-bit components per vertex, so a 243-short array makes 81 vertices.
            VertexArray positions;
            (positions = new VertexArray(vertices.length / 3, 3, 2)).set(0, vertices.length / 3, vertices);
            byte[] normalData = ResourceLoader.loadBytes("/models/bikeshadow/normals.dat", 243);
            VertexArray normals;
            (normals = new VertexArray(normalData.length / 3, 3, 1)).set(0, normalData.length / 3, normalData);
            short[] texCoordData = this.loadTextureData();
            VertexArray texCoords;
            (texCoords = new VertexArray(texCoordData.length / 2, 2, 2)).set(0, texCoordData.length / 2, texCoordData);
            this.vertexBuffer = new VertexBuffer();
            float[] bias = new float[]{0.003921569F, 0.003921569F, 0.003921569F};
            // Each stored value s maps to s × 2/255 + 1/255, so 0 gives about 0.004 and 255 about
            // 2.004.
            this.vertexBuffer.setPositions(positions, 0.007843138F, bias);
            this.vertexBuffer.setNormals(normals);
            // Scale 1/255 maps stored 0 to 255 onto 0 to 1; with the flip in loadTextureData, v
            // ends up as 1 - v/255.
            this.vertexBuffer.setTexCoords(0, texCoords, 0.003921569F, null);
            // Strip lengths come from strip.dat, and indices run implicitly from vertex 0.
            this.stripArray = new TriangleStripArray(0, ResourceLoader.loadInts("/models/bikeshadow/strip.dat", 27));
            this.appearances = new Appearance[this.textures.length];

            for(int i = 0; i < this.textures.length; ++i) {
                Image image = Image.createImage(this.textures[i]);
                // RGBA keeps the image alpha, so it reaches the alpha threshold below.
                Image2D image2D = new Image2D(Image2D.RGBA, image);
                // Base level only with nearest filtering, clamped at the edges; FUNC_REPLACE lets
                // the texel colour and alpha replace the lit colour.
                Texture2D texture;
                (texture = new Texture2D(image2D)).setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
                texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
                texture.setBlending(Texture2D.FUNC_REPLACE);
                Appearance appearance;
                (appearance = new Appearance()).setTexture(0, texture);
                Material material;
                (material = new Material()).setColor(Material.AMBIENT, 0);
                material.setColor(Material.EMISSIVE, 0);
                material.setColor(Material.DIFFUSE, -5987164);
                material.setColor(Material.SPECULAR, 8421504);
                material.setShininess(96.07843F);
                appearance.setMaterial(material);
                // Fragments with alpha below 0.1 are discarded and the rest blend by alpha; back
                // faces are culled.
                CompositingMode compositingMode;
                (compositingMode = new CompositingMode()).setBlending(CompositingMode.ALPHA);
                compositingMode.setAlphaThreshold(0.1F);
                appearance.setCompositingMode(compositingMode);
                PolygonMode polygonMode;
                (polygonMode = new PolygonMode()).setCulling(PolygonMode.CULL_BACK);
                appearance.setPolygonMode(polygonMode);
                this.appearances[i] = appearance;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flips the v texture coordinates.
    private short[] loadTextureData() {
        short[] texCoords = ResourceLoader.loadShorts("/models/bikeshadow/texture.dat", 162);

        // Odd indices hold v, e.g. 40 becomes 215.
        for(int i = 1; i < texCoords.length; i += 2) {
            texCoords[i] = (short)(255 - texCoords[i]);
        }

        return texCoords;
    }

    private static short[] loadVertexData() {
        return ResourceLoader.loadShorts("/models/bikeshadow/vertices.dat", 243);
    }
}
