package unnamed;

/**
 * A vehicle, loaded from /models/suv1.
 */
public final class Suv1Model extends BaseModel {

    public Suv1Model(String[] textures) {
        // Same 36-vertex layout as the bike; only the folder differs.
        load("suv1", 36, textures);
    }
}
