// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; an Appearance only keeps
// the textures, material and modes it is given and hands them back.
package javax.microedition.m3g;

public class Appearance {
    private final Texture2D[] textures = new Texture2D[Graphics3D.TEXTURE_UNITS];
    private Material material;
    private PolygonMode polygonMode;
    private CompositingMode compositingMode;

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }
}
