// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Light only keeps its
// mode, colour and intensity.
package javax.microedition.m3g;

public class Light extends Node {
    // The game passes the literal 128, which JSR-184 names AMBIENT (OMNI is 130).
    public static final int AMBIENT = 128;

    /**
     * Starts at 0, which is no JSR-184 mode; the real default is DIRECTIONAL.
     */
    private int mode;
    private int color = 0x00FFFFFF;
    private float intensity = 1.0f;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int rgb) {
        this.color = rgb;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
