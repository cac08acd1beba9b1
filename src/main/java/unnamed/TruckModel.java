package unnamed;

/**
 * The truck, loaded from /models/truck.
 */
public final class TruckModel extends BaseModel {

    public TruckModel(String[] textures) {
        // The name must match the /models folder the class comment names; textures go to load
        // unchanged.
        load("truck", 36, textures);
    }
}
