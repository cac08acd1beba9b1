// Stand-in for the Mobile Sensor API (JSR-256): no sensor hardware here; a MeasurementRange only
// keeps the smallest and largest values a channel reports.
package javax.microedition.sensor;

public class MeasurementRange {
    private final double smallest;
    private final double largest;

    public MeasurementRange(double smallest, double largest) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
