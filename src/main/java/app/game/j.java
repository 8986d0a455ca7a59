package app.game;

/**
 * Created reflectively by DeviceControl.create, so it needs the no-argument constructor.
 */
public class j extends DeviceControl implements Runnable {

	private boolean ready = false;

	/* the no argument constructor */
	j() {
	}

	public void run() 
	{    
	}
}
