package unnamed;

/**
 * The tunnel walls, loaded from /models/tunnelsides.
 */
public final class TunnelSidesModel extends BaseModel {

    public TunnelSidesModel(String[] textures) {
        // The name must match the /models folder the class comment names; textures go to load
        // unchanged.
        load("tunnelsides", 36, textures);
    }
}
