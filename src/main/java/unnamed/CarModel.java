/*
 * Builds a textured, lit car mesh for the M3G scene graph from packed resource files. Positions,
 * normals and texture coordinates are loaded as integer arrays, wrapped in VertexArrays and given
 * scale and bias in one VertexBuffer. Strip lengths from a separate file form the
 * TriangleStripArray. One Appearance is built per texture path, with the same material and culling
 * for each. Any exception during loading is printed and the constructor returns normally, leaving
 * later fields unset.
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

public final class CarModel extends BaseModel {

    public CarModel(String[] Textures) {
        textures = Textures;

        try {
            // Bounds are computed from their own loaded copy of the vertex data, apart from the
            // array that goes into the vertex buffer.
            this.mesh = Particle.computeBounds(loadVertices());
            short[] vertices = loadVertices();
            // Three shorts per vertex, so the vertex count is the array length divided by three;
            // the component size of 2 bytes matches the short data.
            VertexArray pos = new VertexArray(vertices.length / 3, 3, 2);
            pos.set(0, vertices.length / 3, vertices);
            byte[] normals = ResourceLoader.loadBytes("/models/car2/normals.dat", 3213);
            // Normals are stored as signed bytes, hence component size 1.
            VertexArray norm = new VertexArray((normals.length / 3), 3, 1);
            norm.set(0, (normals.length / 3), normals);
            short[] texCoords = loadTexCoords();
            VertexArray texCoordArray = new VertexArray((texCoords.length / 2), 2, 2);
            texCoordArray.set(0, (texCoords.length / 2), texCoords);
            vertexBuffer = new VertexBuffer();
            // Positions decode as s * 2/255 + 1/255 on each axis, so a stored 127 becomes (254 +
            // 1) / 255 = 1.0 and a stored -128 becomes -1.0.
            float[] bias = {1 / 255f, 1 / 255f, 1 / 255f};
            vertexBuffer.setPositions(pos, 2 / 255f, bias);
            vertexBuffer.setNormals(norm);
            // With scale 1/255 and no bias, a texture coordinate of 0 to 255 maps to 0.0 to 1.0.
            vertexBuffer.setTexCoords(0, texCoordArray, 1 / 255f, null);
            int[] stripTables = ResourceLoader.loadInts("/models/car2/strip.dat", 357);
            // Strips use implicit indices from vertex 0 on, so the strip lengths must sum to no
            // more than the vertex count.
            stripArray = new TriangleStripArray(0, stripTables);
            appearances = new Appearance[Textures.length];
            for (int i = 0; i < Textures.length; i++) {
                String texturePath = Textures[i];
                Glyph tex = new Glyph(texturePath);
                final int h = tex.image.getHeight(), w = tex.image.getWidth();
                // The image takes the glyph's own size and its pixels as RGB with no alpha.
                Image2D img = new Image2D(Image2D.RGB, w, h);
                img.set(0, 0, w, h, Glyph.getPixels(tex));
                Texture2D texture = new Texture2D(img);
                // No mipmaps and nearest sampling, so texels are never blended.
                texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
                texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
                texture.setBlending(Texture2D.FUNC_REPLACE);
                Appearance appearance = new Appearance();
                appearance.setTexture(0, texture);
                Material material = new Material();
                material.setColor(Material.AMBIENT, 0xFFFFFFFF);
                material.setColor(Material.EMISSIVE, 0x00000000);
                material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
                material.setColor(Material.SPECULAR, 0x00808080);
                material.setShininess(96.07843f);
                appearance.setMaterial(material);
                PolygonMode polygonMode = new PolygonMode();
                polygonMode.setCulling(PolygonMode.CULL_BACK);
                appearance.setPolygonMode(polygonMode);
                appearances[i] = appearance;
            }
        } catch (Exception e) {
            // On failure the model is left half built, with some fields possibly null.
            e.printStackTrace();
        }
    }

    /**
     * Coordinates come in (u, v) pairs, so only odd indices are rewritten; a stored v of 40
     * becomes 215, which decodes to 1 - 40/255 once scaled by 1/255.
     */
    private short[] loadTexCoords() {
        short[] texCoords = ResourceLoader.loadShorts("/models/car2/texture.dat", 2142);
        // flip the v coordinate
        for (int t = 1; t < texCoords.length; t += 2) {
            texCoords[t] = (short) (255 - texCoords[t]);
        }
        return texCoords;
    }

    private static short[] loadVertices() {
        short[] apex = ResourceLoader.loadShorts("/models/car2/vertices.dat", 3213);
        return apex;
    }

}
