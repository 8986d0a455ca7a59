// Stand-in for JSR-256 DataListener: receives sensor readings.
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
