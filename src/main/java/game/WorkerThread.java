/*
 * Runs its owner Task's execute method on a separate thread once started.
 */
package game;

final class WorkerThread extends Thread {
	  private final Task owner;

	  WorkerThread(Task owner) {
	    this.owner = owner;
	  }

	  public final void run() {
	    owner.execute();
	  }
	}
