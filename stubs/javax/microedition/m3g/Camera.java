// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Camera only keeps its
// perspective settings.
package javax.microedition.m3g;

public class Camera extends Node {
    private float fovy;
    private float aspectRatio;
    private float near;
    private float far;

    /**
     * Arguments are not checked here; JSR-184 rejects non-positive ones.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
