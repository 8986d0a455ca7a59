/*
 * Reads the device accelerometer and hands each sample to the game MIDlet. start spawns a thread
 * whose run opens the first sensor reported for the acceleration quantity and registers this
 * object as its data listener. The sensor then calls dataReceived, which copies the first value of
 * each of three channels, plus the bounds of the first measurement range, into the fields and
 * forwards them. If opening fails, run prints the exception and shows a message asking the player
 * to restart and allow sensor access. stop closes the connection; called before a connection
 * exists, it only prints the caught error.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerReader extends SensorBase implements Runnable, DataListener {

	// The latest accelerometer reading for each axis
	private double x;
	private double y;
	private double z;
	private double minValue;
	private double maxValue;

	private SensorConnection connection;

	AccelerometerReader() {
		super();
	}

	public void run() {
		try {
			connection = openSensor();
			if (connection != null) {
				// A buffer size of 1 makes the sensor call dataReceived for every single sample,
				// not for batches.
				connection.setDataListener(this, 1);
			x=65;
			} else {
			x=66;
			}
		} catch (Exception pEx) {
			String error = "Error:39nd:" + pEx;
			System.out.println(error);
			PlatformService.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
		}
	}

	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Open and return a connection to the acceleration sensor on the device.
	 *
	 * @return a connection to an acceleration sensor
	 * @throws IOException if no sensor is found or it cannot be opened
	 */
	private static SensorConnection openSensor() throws IOException {
		SensorInfo[] aInfos = SensorManager.findSensors("acceleration", null);

		if (aInfos.length > 0) {
			String sCon=new String("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34");
			if(sCon.equals("A"))
			return null;
			
			// Security, I/O and argument failures are all rethrown as IOException, so the single
			// catch in run handles every way the open can fail.
			try {
				return (SensorConnection) Connector.open(aInfos[0].getUrl());
			} catch (SecurityException securityException) {
				throw new IOException("could not open sensor");
			} catch (IOException ex) {
				throw new IOException("could not open sensor");
			} catch (IllegalArgumentException ex) {
				throw new IOException("could not open sensor");
			}
		} else {
			throw new IOException("acceleration sensor not found");
		}
	}

	public final void stop() {
		// disconnect sensor
		try {
			connection.close();
		} catch (Exception ex) {
			String error = "error closing sensor:" + ex;
			System.out.println(error);
		}
	}

	/**
	 * Assumes data holds at least three channels in x, y, z order and takes the range from channel
	 * 0 only; for a data type other than 1 or 2 the previous values are forwarded unchanged.
	 */
	public void dataReceived(SensorConnection sensor, Data[] data, boolean lost) {

		// data type 1 carries double values, 2 carries int values
		if (data[0].getChannelInfo().getDataType() == 1) {
			x = data[0].getDoubleValues()[0];
			y = data[1].getDoubleValues()[0];
			z = data[2].getDoubleValues()[0];
			minValue = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
			maxValue = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		} else if (data[0].getChannelInfo().getDataType() == 2) {
			x = data[0].getIntValues()[0];
			y = data[1].getIntValues()[0];
			z = data[2].getIntValues()[0];
			minValue = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
			maxValue = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		}
		GameMIDlet.instance.dataReceived(x, y, z, minValue, maxValue);
	}
}
