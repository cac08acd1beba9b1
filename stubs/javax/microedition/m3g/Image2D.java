// Stand-in for the Mobile 3D Graphics API (JSR-184): no renderer here; an Image2D keeps real
// pixel bytes, filled from an LCDUI image or written with set(), though nothing draws them.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

/**
 * Pixels are stored row by row, 3 bytes a pixel (R, G, B) for RGB and 4 (R, G, B, A) for RGBA.
 * An image made from an LCDUI Image is immutable; one made from a size alone is mutable.
 */
public class Image2D {
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int width;
    private final int bytesPerPixel;
    private final byte[] pixels;
    private final boolean mutable;

    public Image2D(int format, int width, int height) {
        this.width = width;
        this.bytesPerPixel = bytesPerPixel(format);
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("bad size " + width + "x" + height);
        }
        this.pixels = new byte[width * height * bytesPerPixel];
        this.mutable = true;
    }

    public Image2D(int format, Image image) {
        this.width = image.getWidth();
        this.bytesPerPixel = bytesPerPixel(format);
        int height = image.getHeight();
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, 0, 0, width, height);
        this.pixels = new byte[width * height * bytesPerPixel];
        for (int i = 0; i < argb.length; i++) {
            int p = i * bytesPerPixel;
            pixels[p] = (byte) (argb[i] >> 16);
            pixels[p + 1] = (byte) (argb[i] >> 8);
            pixels[p + 2] = (byte) argb[i];
            if (bytesPerPixel == 4) {
                pixels[p + 3] = (byte) (argb[i] >>> 24);
            }
        }
        this.mutable = false;
    }

    /**
     * Writes a w by h block of pixels, given row by row in this image's format, at (x, y).
     */
    public void set(int x, int y, int w, int h, byte[] image) {
        if (!mutable) {
            throw new IllegalStateException("immutable Image2D");
        }
        int height = pixels.length / (width * bytesPerPixel);
        if (x < 0 || y < 0 || w < 1 || h < 1 || x + w > width || y + h > height
                || image.length < w * h * bytesPerPixel) {
            throw new IllegalArgumentException("bad area " + x + "," + y + " " + w + "x" + h);
        }
        for (int row = 0; row < h; row++) {
            System.arraycopy(image, row * w * bytesPerPixel,
                    pixels, ((y + row) * width + x) * bytesPerPixel, w * bytesPerPixel);
        }
    }

    private static int bytesPerPixel(int format) {
        if (format == RGB) {
            return 3;
        }
        if (format == RGBA) {
            return 4;
        }
        // ALPHA, LUMINANCE and LUMINANCE_ALPHA, which JSR-184 also takes, are rejected here.
        throw new IllegalArgumentException("format " + format + " is not RGB or RGBA here");
    }
}
