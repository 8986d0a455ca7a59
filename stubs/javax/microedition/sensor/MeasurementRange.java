// Stand-in for JSR-256 MeasurementRange: keeps the range it is given.
package javax.microedition.sensor;

public class MeasurementRange {

    private final double smallest;
    private final double largest;
    /**
     * Stored without a getter; JSR-256 has getResolution().
     */
    private final double resolution;

    public MeasurementRange(double smallest, double largest, double resolution) {
        this.smallest = smallest;
        this.largest = largest;
        this.resolution = resolution;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
