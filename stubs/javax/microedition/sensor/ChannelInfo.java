// Stand-in for JSR-256 ChannelInfo: a channel's data type (1 double, 2 int) and ranges.
package javax.microedition.sensor;

public interface ChannelInfo {

    int getDataType();

    MeasurementRange[] getMeasurementRanges();
}
