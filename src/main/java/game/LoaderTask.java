/*
 * When run, builds the content with ContentLoader, stores it in GameFlags, then initialises
 * ContentScreen with it.
 */
package game;

final class LoaderTask implements Runnable {

  public final void run() {
	GameFlags.content=ContentLoader.create();
    
    ContentScreen.init(GameFlags.content);
  }
}
