// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; the connection that
// Connector.open returns for a sensor URL sends samples to the listener set on it.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
    /**
     * Starts sending samples to listener, bufferSize values per channel at a time; a null
     * listener stops them.
     */
    void setDataListener(DataListener listener, int bufferSize);
}
