// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a CompositingMode only
// keeps the blending mode and alpha threshold it is given.
package javax.microedition.m3g;

public class CompositingMode {
    public static final int ALPHA = 64;

    private int blending;
    private float alphaThreshold;

    public void setBlending(int mode) {
        this.blending = mode;
    }

    /**
     * Any threshold is kept; JSR-184 rejects values outside 0 to 1.
     */
    public void setAlphaThreshold(float threshold) {
        this.alphaThreshold = threshold;
    }
}
