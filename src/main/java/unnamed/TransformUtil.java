package unnamed;

import javax.microedition.m3g.Transform;

/**
 * Reads and moves the translation of a row-major transform (elements 3, 7 and 11).
 */
final class TransformUtil {

    static float getX(Transform transform) {
        float[] matrix = new float[16];
        // Transform.get writes the 4 × 4 matrix row-major, so x sits at index 3 and z at 11.
        transform.get(matrix);
        return matrix[3];
    }

    static float getZ(Transform transform) {
        float[] matrix = new float[16];
        transform.get(matrix);
        return matrix[11];
    }

    /**
     * Adds to the translation in world space, whatever the rotation and scale.
     */
    static void translate(Transform transform, float x, float y, float z) {
        float[] matrix = new float[16];
        transform.get(matrix);
        // Only the translation column changes, so the move ignores rotation, unlike postTranslate.
        matrix[3] += x;
        matrix[7] += y;
        matrix[11] += z;
        transform.set(matrix);
    }

    /**
     * Post-rotates by ax degrees about X, then ay about Y, then az about Z.
     */
    static void rotate(Transform transform, float ax, float ay, float az) {
        // Each postRotate multiplies on the right, so a point is turned about Z first, then Y,
        // then X.
        transform.postRotate(ax, 1.0F, 0.0F, 0.0F);
        transform.postRotate(ay, 0.0F, 1.0F, 0.0F);
        transform.postRotate(az, 0.0F, 0.0F, 1.0F);
    }

    static void setTranslation(Transform transform, float x, float y, float z) {
        float[] matrix = new float[16];
        transform.get(matrix);
        matrix[3] = x;
        matrix[7] = y;
        matrix[11] = z;
        transform.set(matrix);
    }

    static float[] scaleBounds(float factor, float[] bounds) {
        // Scales in place and returns the same array.
        for (int i = 0; i < bounds.length; i++)
            bounds[i] *= factor;
        return bounds;
    }
}
