// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; a ChannelInfo tells the
// data type and measurement ranges of one channel.
package javax.microedition.sensor;

public interface ChannelInfo {
    int TYPE_DOUBLE = 1;
    int TYPE_INT = 2;

    int getDataType();

    MeasurementRange[] getMeasurementRanges();
}
