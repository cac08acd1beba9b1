package com.renderedideas.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data resources as big-endian values. A path without a leading '/' is taken from the root.
 * A missing or short resource is reported and leaves the rest of the array zero.
 */
public final class ResourceLoader {

    private static DataInputStream open(String path) throws IOException {
        if (!path.startsWith("/"))
            path = "/" + path;
        InputStream stream = ResourceLoader.class.getResourceAsStream(path);
        // getResourceAsStream gives null for a missing resource. It becomes an IOException so the
        // one catch handles both cases.
        if (stream == null)
            throw new IOException("resource not found: " + path);
        return new DataInputStream(stream);
    }

    public static byte[] loadBytes(String path, int count) {
        byte[] values = new byte[count];
        try {
            DataInputStream in = open(path);
            // A short resource throws EOFException; bytes read so far stay and the rest stay zero.
            in.readFully(values);
            in.close();
        } catch (IOException e) {
            System.out.println("Error:ResourceLoader:" + e);
        }
        return values;
    }

    public static short[] loadShorts(String path, int count) {
        short[] values = new short[count];
        try {
            DataInputStream in = open(path);
            // Each short is two big-endian bytes: 01 02 reads as 258. count shorts need 2 × count
            // bytes.
            for (int i = 0; i < count; i++)
                values[i] = in.readShort();
            in.close();
        } catch (IOException e) {
            System.out.println("Error:ResourceLoader:" + e);
        }
        return values;
    }

    public static int[] loadInts(String path, int count) {
        int[] values = new int[count];
        try {
            DataInputStream in = open(path);
            // Each int is four big-endian bytes: 00 00 01 00 reads as 256.
            for (int i = 0; i < count; i++)
                values[i] = in.readInt();
            in.close();
        } catch (IOException e) {
            System.out.println("Error:ResourceLoader:" + e);
        }
        return values;
    }

    /**
     * A map of height rows, each width bytes long, stored row after row.
     */
    public static byte[][] loadTileMap(String path, int width, int height) {
        // Indexed map[row][column]. Width 4 and height 2 read 8 bytes, the first 4 into row 0.
        byte[][] map = new byte[height][width];
        try {
            DataInputStream in = open(path);
            for (int row = 0; row < height; row++)
                in.readFully(map[row]);
            in.close();
        } catch (IOException e) {
            System.out.println("Error:ResourceLoader:" + e);
        }
        return map;
    }
}
