/*
 * Loads the game content, stores it in GameFlags, then launches with it.
 */
package app.game;

final class LoadTask implements Runnable {

    public final void run() {
        GameFlags.content = Loader.load();
        Launcher.launch(GameFlags.content);
    }
}
