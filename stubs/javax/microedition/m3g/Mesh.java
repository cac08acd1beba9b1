// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Mesh only keeps its
// vertex buffer, index buffer and single appearance.
package javax.microedition.m3g;

public class Mesh extends Node {
    private final VertexBuffer vertices;
    private final IndexBuffer triangles;
    private final Appearance appearance;

    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        if (vertices == null || triangles == null) {
            throw new NullPointerException();
        }
        this.vertices = vertices;
        this.triangles = triangles;
        this.appearance = appearance;
    }

    // This mesh has one submesh, so 0 is the only index.
    public Appearance getAppearance(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("submesh " + index);
        }
        return appearance;
    }
}
