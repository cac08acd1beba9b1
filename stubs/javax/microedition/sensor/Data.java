// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; a Data holds the values
// of one channel of a sample.
package javax.microedition.sensor;

public interface Data {
    ChannelInfo getChannelInfo();

    // Throws IllegalStateException unless the channel's data type is TYPE_DOUBLE.
    double[] getDoubleValues();

    // Throws IllegalStateException unless the channel's data type is TYPE_INT.
    int[] getIntValues();
}
