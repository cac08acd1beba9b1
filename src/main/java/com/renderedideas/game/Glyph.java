package com.renderedideas.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from the resources, with the drawing helpers the screens use.
 */
public final class Glyph {
    public Image image;

    /**
     * Adds a leading '/' and the ".png" ending where the path lacks them, so "help" loads
     * "/help.png".
     */
    public Glyph(String path) {
        if (!path.startsWith("/"))
            path = "/" + path;
        if (!path.endsWith(".png"))
            path = path + ".png";
        // A failed load is only logged and leaves image null.
        try {
            this.image = Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Error:Glyph:" + path + ":" + e);
        }
    }

    public static void draw(Graphics graphics, Glyph glyph, int x, int y) {
        // Anchored top-left, so x, y is the image's top-left corner.
        graphics.drawImage(glyph.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void fillRect(Graphics graphics, int x, int y, int width, int height, int red, int green, int blue) {
        graphics.setColor(red, green, blue);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * The pixels row after row as RGB bytes, three a pixel, as Image2D.set takes them.
     */
    public static byte[] getPixels(Glyph glyph) {
        int width = glyph.image.getWidth();
        int height = glyph.image.getHeight();
        int[] argb = new int[width * height];
        glyph.image.getRGB(argb, 0, width, 0, 0, width, height);
        // Alpha is dropped. 0xFF336699 becomes 0x33, 0x66, 0x99, and a 64 by 32 image gives 6144
        // bytes.
        byte[] pixels = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            pixels[i * 3] = (byte) (argb[i] >> 16);
            pixels[i * 3 + 1] = (byte) (argb[i] >> 8);
            pixels[i * 3 + 2] = (byte) argb[i];
        }
        return pixels;
    }
}
