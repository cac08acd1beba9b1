// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Material only keeps
// the colours and shininess it is given.
package javax.microedition.m3g;

public class Material {
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    // Indexed 0 to 3 for AMBIENT, DIFFUSE, EMISSIVE and SPECULAR.
    private final int[] colors = new int[4];
    private float shininess;

    /**
     * target may OR several of the four constants together; each one named gets the colour.
     */
    public void setColor(int target, int argb) {
        if (target == 0 || (target & ~(AMBIENT | DIFFUSE | EMISSIVE | SPECULAR)) != 0) {
            throw new IllegalArgumentException("bad target " + target);
        }
        for (int i = 0; i < 4; i++) {
            if ((target & (AMBIENT << i)) != 0) {
                colors[i] = argb;
            }
        }
    }

    /**
     * Any value is kept; JSR-184 rejects shininess outside 0 to 128.
     */
    public void setShininess(float shininess) {
        this.shininess = shininess;
    }
}
