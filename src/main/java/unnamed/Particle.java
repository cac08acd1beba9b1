package unnamed;

/**
 * A line of text that scrolls up the race screen by speed each frame until y passes limit; also
 * works out a model's bounds.
 */
final class Particle {
    String text;
    int x;
    int y;
    int limit;
    int speed;

    Particle(String text, int x, int y, int limit, int speed) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.limit = limit;
        this.speed = speed;
    }

    /**
     * Width, height and depth of a model from its vertex shorts (x, y, z a vertex): max minus min
     * on each axis, times the 2/255 position scale.
     */
    static float[] computeBounds(short[] vertices) {
        float[] bounds = new float[3];
        for (int axis = 0; axis < 3; axis++) {
            // min and max start at the first vertex on this axis, so at least one vertex is
            // needed.
            int min = vertices[axis];
            int max = vertices[axis];
            for (int i = axis; i < vertices.length; i += 3) {
                min = Math.min(min, vertices[i]);
                max = Math.max(max, vertices[i]);
            }
            // x from -100 to 100 gives 200 × 2 / 255 ≈ 1.57. The position bias cancels out in the
            // difference.
            bounds[axis] = (max - min) * 2.0F / 255.0F;
        }
        return bounds;
    }
}
