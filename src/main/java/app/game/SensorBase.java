package app.game;

/** A tilt sensor; create() gives the accelerometer reader where the sensor API exists. */
public abstract class SensorBase
{
	public static SensorBase create() throws ClassNotFoundException
	{
		try
		{
			// Probes for the sensor API first; any failure, including making the reader, surfaces
			// as ClassNotFoundException.
			Class.forName("javax.microedition.sensor.SensorManager");
			return (SensorBase) Class.forName("app.game.AccelerometerReader").newInstance();
		}
		catch (Exception e)
		{
			throw new ClassNotFoundException("No sensor");
		}
	}

	public abstract void start();
}
