package unnamed;

/**
 * The public parent through which GameMIDlet makes and drives the SensorListener.
 */
public abstract class SensorBase {

    /**
     * Each call makes a new SensorListener; exit closes the one GameMIDlet holds.
     */
    public static SensorBase create() {
        return new SensorListener();
    }

    public abstract void startSensor();

    public abstract void closeSensor();
}
