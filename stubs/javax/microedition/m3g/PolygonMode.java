// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a PolygonMode only keeps
// the culling and perspective correction settings it is given.
package javax.microedition.m3g;

public class PolygonMode {
    public static final int CULL_BACK = 160;

    private int culling = CULL_BACK;
    private boolean perspectiveCorrection;

    public void setCulling(int mode) {
        this.culling = mode;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        this.perspectiveCorrection = enable;
    }
}
