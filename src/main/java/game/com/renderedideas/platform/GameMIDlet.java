/*
 * Starts variant B on the shared MIDlet. startGame builds a game.Display canvas, then loads the
 * kept coins, best name and score and the tutorial flag. It sets up sound, the tracker, the
 * optional in-app service and the HUD font, shows a SplashScreen and starts the loop. Entered text
 * and tilts go to the current screen, and destroyApp keeps the tutorial flag through Logger before
 * it stops the canvas.
 */
package game.com.renderedideas.platform;

import game.BitmapFont;
import game.Display;
import game.GameFlags;
import game.IapService;
import game.PlatformUtils;
import game.SensorBase;
import game.SoundManager;
import game.SplashScreen;
import game.Tracker;

/** Variant B's MIDlet (MIDlet-2): its canvas, flags, services and screens on the shared MIDlet. */
public class GameMIDlet extends media.com.renderedideas.platform.GameMIDlet {

    public static Tracker tracker;

    protected void startGame() {
        Display canvas = new Display();
        gameCanvas = canvas;
        Display.instance = canvas;
        Display.width = canvas.getWidth();
        Display.height = canvas.getHeight();
        GameFlags.totalCoins = Integer.parseInt(kept("totalCoins", "0"));
        canvas.topName = kept("topName", "Player");
        canvas.topScore = Integer.parseInt(kept("topScore", "0"));
        // Any kept value other than "false", an absent one included, leaves the tutorial on.
        GameFlags.showTutorial = !"false".equals(kept("showTutorial", "true"));
        GameFlags.touch = isTouchSupported();
        SoundManager.init();
        tracker = new Tracker();
        // Any exception from creating the in-app service is dropped, so the game starts without
        // it.
        try {
            IapService.create();
        } catch (Exception e) {
        }
        GameFlags.hudFont = new BitmapFont("fonts/fonts");
        canvas.screen = new SplashScreen();
        display.setCurrent(canvas);
        canvas.start();
    }

    protected void onText(String text) {
        ((Display) gameCanvas).screen.onMessage(text);
    }

    protected void onTilt(double x, double y) {
        ((Display) gameCanvas).screen.onTilt(x, y);
    }

    protected void destroyApp(boolean unconditional) {
        Logger.setValue("showTutorial", GameFlags.showTutorial + "");
        gameCanvas.stop();
    }

    public void startAccelerometer() {
        try {
            SensorBase.create().start();
        } catch (Exception e) {
            PlatformUtils.showError("No sensor");
        }
    }
}
