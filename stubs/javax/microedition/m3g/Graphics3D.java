// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; it draws nothing. Binding,
// clearing and rendering are accepted and ignored, so the target keeps whatever 2D drawing it has.
package javax.microedition.m3g;

public class Graphics3D {
    // Texture units offered by Appearance and VertexBuffer.
    static final int TEXTURE_UNITS = 2;

    private static final Graphics3D INSTANCE = new Graphics3D();

    private int lightCount;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        return INSTANCE;
    }

    // Returns the index the light would have; the light itself is not kept.
    public synchronized int addLight(Light light, Transform transform) {
        if (light == null) {
            throw new NullPointerException();
        }
        return lightCount++;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void clear(Background background) {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance,
            Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }

    public void releaseTarget() {
    }
}
