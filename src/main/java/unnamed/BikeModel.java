package unnamed;

/**
 * The player's bike, loaded from /models/bike.
 */
public final class BikeModel extends BaseModel {

    public BikeModel(String[] textures) {
        // 36 vertices, the same count as both SUV models.
        load("bike", 36, textures);
    }
}
