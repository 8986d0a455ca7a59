package game;

/** The accelerometer, where the phone has the sensor API (JSR-256). */
public abstract class SensorBase {
	public static SensorBase create() throws Exception {
		// Fails before loading the implementation if the sensor API class is absent.
		Class.forName("javax.microedition.sensor.SensorManager");
		return (SensorBase) Class.forName("game.AccelerometerInput").newInstance();
	}

	public abstract void start();
}
