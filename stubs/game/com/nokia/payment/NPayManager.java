// Stand-in for Nokia NPay (in-app billing): keeps its listener and never reports a purchase.
package game.com.nokia.payment;

import javax.microedition.midlet.MIDlet;

public class NPayManager {

    private MIDlet midlet;
    private NPayListener listener;

    public NPayManager(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void setNPayListener(NPayListener listener) {
        this.listener = listener;
    }
}
