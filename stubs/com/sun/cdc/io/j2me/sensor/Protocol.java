// Stand-in for the JSR-256 "sensor:" protocol, found by MicroEmulator's Connector: a phone lying still, no readings.
package com.sun.cdc.io.j2me.sensor;

import com.sun.cdc.io.ConnectionBaseInterface;

import javax.microedition.io.Connection;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

public class Protocol implements ConnectionBaseInterface, SensorConnection {

    private DataListener listener;

    public Connection openPrim(String name, int mode, boolean timeouts) {
        return this;
    }

    public void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
    }

    public void close() {
        listener = null;
    }
}
