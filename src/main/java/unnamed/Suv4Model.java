package unnamed;

/**
 * A vehicle, loaded from /models/suv4.
 */
public final class Suv4Model extends BaseModel {

    public Suv4Model(String[] textures) {
        // Same 36-vertex layout as the bike; only the folder differs.
        load("suv4", 36, textures);
    }
}
