package game.com.renderedideas.platform;

import game.BitmapFont;
import game.Display;
import game.Fonts;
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
        String s = Logger.get("totalCoins");
        if (s != null)
            Fonts.totalCoins = Integer.parseInt(s);
        s = Logger.get("topName");
        if (s != null)
            canvas.topName = s;
        s = Logger.get("topScore");
        if (s != null)
            canvas.topScore = Integer.parseInt(s);
        Fonts.showTutorial = !"false".equals(Logger.get("showTutorial"));
        Fonts.touch = isTouchSupported();
        SoundManager.init();
        tracker = new Tracker();
        try {
            IapService.create();
        } catch (Exception e) {
        }
        Fonts.hudFont = new BitmapFont("fonts/fonts");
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

    public void startAccelerometer() {
        try {
            SensorBase.create().start3();
        } catch (Exception e) {
            PlatformUtils.showError("No sensor");
        }
    }
}
