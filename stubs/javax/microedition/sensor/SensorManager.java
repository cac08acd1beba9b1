// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; the one sensor found is
// the accelerometer served by org.microemu.cldc.sensor.Connection, which reads the tilt from a
// file.
package javax.microedition.sensor;

public class SensorManager {
    private static final SensorInfo ACCELEROMETER = new SensorInfo() {
        public String getUrl() {
            return "sensor:acceleration";
        }
    };

    private SensorManager() {
    }

    /**
     * Finds the accelerometer for quantity "acceleration" (or null, meaning any quantity); any
     * other quantity finds nothing. The context type is not checked.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (quantity == null || quantity.equals("acceleration")) {
            return new SensorInfo[] {ACCELEROMETER};
        }
        return new SensorInfo[0];
    }
}
