// Stand-in for JSR-256 SensorConnection: the open sensor that feeds a DataListener.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    void setDataListener(DataListener listener, int bufferSize);
}
