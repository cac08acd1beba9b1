package unnamed;

/**
 * The tunnel, whose gate closes the road's edges, loaded from /models/tunnel.
 */
public final class TunnelModel extends BaseModel {

    public TunnelModel(String[] textures) {
        // The name must match the /models folder the class comment names; textures go to load
        // unchanged.
        load("tunnel", 36, textures);
    }
}
