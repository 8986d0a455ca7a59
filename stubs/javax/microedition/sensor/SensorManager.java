// Stand-in for JSR-256 SensorManager: the device has one sensor, an accelerometer.
package javax.microedition.sensor;

public final class SensorManager {

    private SensorManager() {
    }

    /**
     * contextType is ignored here, unlike JSR-256, which filters sensors by it.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (!"acceleration".equals(quantity)) {
            return new SensorInfo[0];
        }
        return new SensorInfo[] { new SensorInfo() {
            public String getUrl() {
                return "sensor:acceleration";
            }
        } };
    }
}
