// Stand-in for JSR-256 SensorInfo: a sensor's description, here only its URL.
package javax.microedition.sensor;

public interface SensorInfo {

    String getUrl();
}
