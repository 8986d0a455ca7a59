package app.game;

final class LoadTask implements Runnable {

    public final void run() {
        GameFlags.loader = Loader.load();
        Launcher.launch(GameFlags.loader);
    }
}
