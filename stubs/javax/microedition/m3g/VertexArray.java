// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a VertexArray only keeps
// the values it is given, so the game can hand them to a VertexBuffer and rewrite them later.
package javax.microedition.m3g;

/**
 * Holds numVertices x numComponents values of componentSize bytes: 1 means byte values, 2 means
 * short values.
 */
public class VertexArray {
    private final int numComponents;
    private final byte[] bytes;
    private final short[] shorts;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        // No upper limit on numVertices here; JSR-184 caps it at 65535.
        if (numVertices < 1 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException();
        }
        this.numComponents = numComponents;
        this.bytes = componentSize == 1 ? new byte[numVertices * numComponents] : null;
        this.shorts = componentSize == 2 ? new short[numVertices * numComponents] : null;
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        if (shorts == null) {
            throw new IllegalStateException("component size is not 2");
        }
        System.arraycopy(values, 0, shorts, firstVertex * numComponents,
                numVertices * numComponents);
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        if (bytes == null) {
            throw new IllegalStateException("component size is not 1");
        }
        System.arraycopy(values, 0, bytes, firstVertex * numComponents,
                numVertices * numComponents);
    }

    // Reads values back, in the form JSR-184 1.1 gives this method.
    public void get(int firstVertex, int numVertices, short[] values) {
        if (shorts == null) {
            throw new IllegalStateException("component size is not 2");
        }
        System.arraycopy(shorts, firstVertex * numComponents, values, 0,
                numVertices * numComponents);
    }

    public void get(int firstVertex, int numVertices, byte[] values) {
        if (bytes == null) {
            throw new IllegalStateException("component size is not 1");
        }
        System.arraycopy(bytes, firstVertex * numComponents, values, 0,
                numVertices * numComponents);
    }
}
