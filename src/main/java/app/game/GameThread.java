/*
 * Runs the engine's game loop on its own thread once it is started.
 */
package app.game;

final class GameThread extends Thread {
   private final Engine engine;

   GameThread(Engine e) {
      this.engine = e;
   }

   public final void run() {
      this.engine.gameLoop();
   }
}
