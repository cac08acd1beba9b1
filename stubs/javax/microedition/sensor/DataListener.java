// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; the listener receives
// the samples of the emulated sensor.
package javax.microedition.sensor;

public interface DataListener {
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
