package game;

/** What the WorkerThread runs: the game loop. */
interface Task {
	/**
	 * One step of the game loop, as the worker thread calls it.
	 */
	void execute();
}
