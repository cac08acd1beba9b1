// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; a Background only keeps
// its image.
package javax.microedition.m3g;

public class Background {
    private Image2D image;

    public void setImage(Image2D image) {
        this.image = image;
    }
}
