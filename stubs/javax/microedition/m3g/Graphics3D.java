// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; it draws no meshes. Clearing
// paints the viewport of a bound LCDUI Graphics black, so 2D drawing over it does not pile up.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    // Texture units offered by Appearance and VertexBuffer.
    static final int TEXTURE_UNITS = 2;

    private static final Graphics3D INSTANCE = new Graphics3D();

    private int lightCount;
    private Graphics target;
    private int viewportX, viewportY, viewportWidth, viewportHeight;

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
        this.target = target instanceof Graphics ? (Graphics) target : null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /**
     * Paints black whatever background is given; JSR-184 clears to the background's colour and
     * image.
     */
    public void clear(Background background) {
        if (target != null) {
            target.setColor(0);
            target.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
        }
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance,
            Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }

    public void releaseTarget() {
        target = null;
    }
}
