// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Texture2D only keeps
// its image and the filtering, wrapping and blending modes it is given.
package javax.microedition.m3g;

public class Texture2D {
    public static final int FILTER_BASE_LEVEL = 208;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_CLAMP = 240;

    private final Image2D image;
    private int levelFilter;
    private int imageFilter;
    private int wrappingS;
    private int wrappingT;
    private int blending;

    /**
     * Any image size is taken; JSR-184 needs power-of-two sides.
     */
    public Texture2D(Image2D image) {
        if (image == null) {
            throw new NullPointerException();
        }
        this.image = image;
    }

    public Image2D getImage() {
        return image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrappingS = wrapS;
        this.wrappingT = wrapT;
    }

    public void setBlending(int func) {
        this.blending = func;
    }
}
