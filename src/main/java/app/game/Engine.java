/*
 * Lets a thread run the game; Display implements it by entering the canvas loop.
 */
package app.game;

interface Engine {
    void gameLoop();
}
