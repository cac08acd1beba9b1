package unnamed;

/**
 * The public parent through which GameMIDlet makes and drives the BacklightKeeper.
 */
public abstract class BaseController {

    /**
     * Each call makes a new BacklightKeeper; GameMIDlet makes one in startApp.
     */
    public static BaseController create() {
        return new BacklightKeeper();
    }

    public abstract void start();

    public abstract void stop();
}
