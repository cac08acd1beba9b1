package unnamed;

/**
 * A roadside tree, loaded from /models/tree.
 */
public final class TreeModel extends BaseModel {

    public TreeModel(String[] textures) {
        // The name must match the /models folder the class comment names; textures go to load
        // unchanged.
        load("tree", 36, textures);
    }
}
