// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a VertexBuffer only keeps
// the arrays, scales and biases it is given and hands the same arrays back.
package javax.microedition.m3g;

public class VertexBuffer {
    private VertexArray positions;
    private float positionScale;
    private float[] positionBias;
    private VertexArray normals;
    private final VertexArray[] texCoords = new VertexArray[Graphics3D.TEXTURE_UNITS];
    private final float[] texCoordScales = new float[Graphics3D.TEXTURE_UNITS];
    private final float[][] texCoordBiases = new float[Graphics3D.TEXTURE_UNITS][];

    /**
     * No component or vertex count checks here; JSR-184 needs three-component positions and
     * matching counts.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.positionScale = scale;
        this.positionBias = bias == null ? null : bias.clone();
    }

    public void setNormals(VertexArray normals) {
        this.normals = normals;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        this.texCoordScales[index] = scale;
        this.texCoordBiases[index] = bias == null ? null : bias.clone();
    }

    /**
     * Returns the array set for texture unit index. A non-null scaleBias receives the scale
     * followed by the bias components (zero where no bias was given).
     */
    public VertexArray getTexCoords(int index, float[] scaleBias) {
        if (scaleBias != null) {
            scaleBias[0] = texCoordScales[index];
            for (int i = 1; i < scaleBias.length; i++) {
                float[] bias = texCoordBiases[index];
                scaleBias[i] = (bias != null && i - 1 < bias.length) ? bias[i - 1] : 0.0f;
            }
        }
        return texCoords[index];
    }
}
