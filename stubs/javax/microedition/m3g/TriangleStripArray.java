// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a TriangleStripArray only
// keeps its first index and a copy of its strip lengths.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    private final int firstIndex;
    private final int[] stripLengths;

    /**
     * Lengths are not checked; JSR-184 needs each strip at least 3.
     */
    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        this.firstIndex = firstIndex;
        this.stripLengths = stripLengths.clone();
    }
}
