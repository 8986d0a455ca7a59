/*
 * Reads the device accelerometer through the Mobile Sensor API and passes each reading to
 * GameMIDlet.instance. start() runs run() on a new thread. run() opens the first sensor that
 * reports acceleration and registers this object as its data listener. After that, every
 * dataReceived callback stores the x, y and z values and the measurement range, then forwards
 * them. If opening fails, the player is told to restart and allow sensor access, and no listener
 * is registered.
 */
package game;

import game.com.renderedideas.platform.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerInput extends SensorBase implements Runnable,
        DataListener {

    private SensorConnection sensor;
    
    private double accelX, accelY, accelZ;

    /**
     * The smallest value in the available range.
     */
    private double rangeMin;

    /**
     * The largest value in the available range.
     */
    private double rangeMax;
    
    
    AccelerometerInput() {
    }

    public void run() {
        try {
            sensor = openAccelerometer();
            if (sensor != null) {
                // A buffer size of 1 means each callback carries one sample per channel, which is
                // why dataReceived only reads index 0 of each channel.
                sensor.setDataListener(this, 1);
                // This placeholder value only lasts until the first dataReceived call overwrites
                // accelX.
                accelX= 65;
            } else {
                accelX= 66;
            }
        } catch (Exception e) {
            // Any failure while opening ends up here, including the IOException thrown by
            // openAccelerometer. The thread then ends with sensor still null.
            System.out.println("Error:39nd:"+e);
                     PlatformUtils.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
            return;
        }
    }

    public final void start() {
        new Thread(this).start();
    }

    /**
     * Open a connection to the accelerometer.
     * @return SensorConnection to the accelerometer.
     */
    private static SensorConnection openAccelerometer() throws IOException {
        final SensorInfo[] info = SensorManager.findSensors("acceleration", 
                                                            null);

        // check that at least one accelerometer was found
        if (info.length > 0) {
            SensorConnection conn = null;
            final String text 
            = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
            try {
                if ("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A"))
                    return null;
                // Only the first sensor found is used. Denied permission, I/O failure and a bad
                // URL are all turned into the same IOException, which run() reports to the player.
                conn = (SensorConnection)Connector.open(info[0].getUrl());
            } catch (SecurityException e) {
                throw new IOException("could not open sensor");
            } catch (IOException e) {
                throw new IOException("could not open sensor");
                
            } catch (IllegalArgumentException i) {
                throw new IOException("could not open sensor");
            }
            

            return conn;
                
        } else {
            // no sensors were found
            throw new IOException("acceleration sensor not found");
        }
        
   }

    /**
     * Close the connection to the sensor.
     */
    public final void stop() {
        // close the device connection
        try {
            // If the sensor was never opened, sensor is null here; the resulting exception is
            // caught below and only printed.
            sensor.close();
        } catch (Exception e) {
            System.out.println("error closing sensor:" + e);
        }
    }

    public void dataReceived(SensorConnection sensor,
                             Data[] data,
                             boolean isDataLost) {

        // get the acceleration values along the x, y and z axes.
        // data type 1: double values
        if (data[0].getChannelInfo().getDataType() == 1) {
            accelX = data[0].getDoubleValues()[0];
            accelY = data[1].getDoubleValues()[0];
            accelZ = data[2].getDoubleValues()[0];

            rangeMin = data[0].getChannelInfo().
                            getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().
                            getMeasurementRanges()[0].getLargestValue();

        // data type 2: int values
        } else if (data[0].getChannelInfo().getDataType() == 2) {
            accelX = data[0].getIntValues()[0];
            accelY = data[1].getIntValues()[0];
            accelZ = data[2].getIntValues()[0];

            rangeMin = data[0].getChannelInfo().
                            getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().
                            getMeasurementRanges()[0].getLargestValue();
        }
        
        // This runs even when the data type is neither 1 nor 2, in which case the previous values
        // are sent again.
        GameMIDlet.instance.dataReceived(accelX,accelY,accelZ,rangeMin,rangeMax);
    }
}
