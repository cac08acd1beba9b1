// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Node only keeps its
// picking flag and alpha factor.
package javax.microedition.m3g;

public abstract class Node {
    private boolean pickingEnabled = true;
    private float alphaFactor = 1.0f;

    public void setPickingEnable(boolean enable) {
        this.pickingEnabled = enable;
    }

    /**
     * Any factor is kept; JSR-184 rejects ones outside 0 to 1.
     */
    public void setAlphaFactor(float alphaFactor) {
        this.alphaFactor = alphaFactor;
    }
}
