// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; a SensorInfo only tells
// the URL that Connector.open takes to reach the emulated sensor.
package javax.microedition.sensor;

public interface SensorInfo {
    String getUrl();
}
