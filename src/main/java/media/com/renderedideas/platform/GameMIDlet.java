/*
 * Runs variant A as the MIDlet and holds what both variants share. The first startApp calls
 * startGame, which builds the canvas, reads kept settings through kept and starts the loop; later
 * startApp and pauseApp calls only resume and pause the canvas. The name box and feedback form
 * replace the canvas until one of their commands returns to it. Entered text and tilts reach the
 * screen under the canvas monitor, as input from GameCanvas does, and exit saves through
 * destroyApp before notifying the platform.
 */
package media.com.renderedideas.platform;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import app.game.BitmapFont;
import app.game.Display;
import app.game.GameFlags;
import app.game.IapService;
import app.game.IntroScreen;
import app.game.PlatformService;
import app.game.SaveData;
import app.game.SensorBase;
import app.game.SoundManager;
import app.game.Tracker;
import game.com.renderedideas.platform.Settings;

/** Variant A's MIDlet (MIDlet-1); variant B's MIDlet extends it and overrides startGame, onText and onTilt. */
public class GameMIDlet extends MIDlet implements CommandListener {

    /**
     * Set by the constructor, so screens and tests reach the running MIDlet through it.
     */
    public static GameMIDlet instance;
    public static boolean iap;
    public static Tracker tracker;
    public javax.microedition.lcdui.Display display;
    public Random random = new Random();
    /**
     * Null until the first startApp, which uses that to tell a first start from a resume.
     */
    public GameCanvas gameCanvas;
    protected String support = "support@examplegames.example";
    private TextBox nameBox;
    private Form feedbackForm;
    private TextField feedbackText;
    private final Command ok = new Command("OK", Command.OK, 1);
    private final Command cancel = new Command("Cancel", Command.CANCEL, 1);
    private final Command send = new Command("Send", Command.OK, 1);
    private final Command back = new Command("Back", Command.BACK, 1);

    public GameMIDlet() {
        instance = this;
        display = javax.microedition.lcdui.Display.getDisplay(this);
    }

    public static String urlEncode(String s) {
        return SaveData.urlEncode(s);
    }

    /** Builds the variant's canvas, flags, services and loop and shows its first screen; sets gameCanvas. */
    protected void startGame() {
        Display canvas = new Display();
        gameCanvas = canvas;
        Display.instance = canvas;
        Display.width = canvas.getWidth();
        Display.height = canvas.getHeight();
        GameFlags.totalCoins = Integer.parseInt(kept("totalCoins", "0"));
        canvas.playerName = kept("topName", "Player");
        canvas.topScore = Integer.parseInt(kept("topScore", "0"));
        // Any kept value except "false", an absent one included, leaves the tutorial on.
        GameFlags.showTutorial = !"false".equals(kept("showTutorial", "true"));
        // isTouchSupported reads gameCanvas, so this must come after gameCanvas is set above.
        GameFlags.touchControls = isTouchSupported();
        SoundManager.init();
        tracker = new Tracker();
        // Only a ClassNotFoundException from creating the in-app service is caught, and the game
        // then runs without it.
        try {
            IapService.create();
        } catch (ClassNotFoundException e) {
        }
        GameFlags.hudFont = new BitmapFont("fonts/fonts");
        canvas.screen = new IntroScreen();
        display.setCurrent(canvas);
        canvas.start();
    }

    /** A kept setting, or what a new phone starts with. */
    protected static String kept(String key, String otherwise) {
        String s = Settings.get(key);
        // A null setting, such as a key never written, gives otherwise.
        return s == null ? otherwise : s;
    }

    /** Hands entered text to the current screen's message slot. */
    protected void onText(String text) {
        ((Display) gameCanvas).screen.onMessage(text);
    }

    /** Hands a tilt to the current screen's tilt slot. */
    protected void onTilt(double x, double y) {
        ((Display) gameCanvas).screen.onAccelerometer(x, y);
    }

    protected void startApp() {
        // startApp also runs on resuming from a pause; then the built canvas is only told it is
        // shown again.
        if (gameCanvas == null)
            startGame();
        else
            gameCanvas.showNotify();
    }

    protected void pauseApp() {
        gameCanvas.hideNotify();
    }

    /** Keeps the tutorial flag, which the menu writes only when it is left for another screen. */
    protected void destroyApp(boolean unconditional) {
        Settings.put("showTutorial", GameFlags.showTutorial + "");
        gameCanvas.stop();
    }

    public void exit() {
        // The flag is saved and the loop stopped before the platform is told the MIDlet is done.
        destroyApp(true);
        notifyDestroyed();
    }

    public boolean isTouchSupported() {
        // Reads pointer support from the canvas, so gameCanvas must already be set.
        return gameCanvas.hasPointerEvents();
    }

    public void startAccelerometer() {
        try {
            SensorBase.create().start();
        } catch (ClassNotFoundException e) {
            // A missing sensor class shows its message and leaves tilt off.
            PlatformService.showError(e.getMessage());
        }
    }

    public void enableGestures() {
        gameCanvas.gestures = true;
    }

    public void disableGestures() {
        gameCanvas.gestures = false;
    }

    public void dataReceived(double x, double y, double z, double min, double max) {
        // Tilts take the canvas monitor like key and pointer input, so they never land mid-update;
        // only x and y are passed on.
        synchronized (gameCanvas) {
            onTilt(x, y);
        }
    }

    public void getUserInput() {
        // Up to 20 characters; the answer comes back through commandAction.
        nameBox = new TextBox("Name", "", 20, TextField.ANY);
        nameBox.addCommand(ok);
        nameBox.addCommand(cancel);
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }

    public void showFeedbackForm() {
        feedbackForm = new Form("Feedback");
        // Up to 500 characters, which Send mails through commandAction.
        feedbackText = new TextField("Your message", "", 500, TextField.ANY);
        feedbackForm.append(feedbackText);
        feedbackForm.addCommand(send);
        feedbackForm.addCommand(back);
        feedbackForm.setCommandListener(this);
        display.setCurrent(feedbackForm);
    }

    public void commandAction(Command c, Displayable d) {
        if (d == nameBox) {
            // Either command returns to the canvas; only OK hands the text on, under the canvas
            // monitor.
            display.setCurrent(gameCanvas);
            if (c == ok)
                synchronized (gameCanvas) {
                    onText(nameBox.getString());
                }
        } else if (d == feedbackForm) {
            display.setCurrent(gameCanvas);
            // Empty text sends nothing; otherwise the URL-encoded text becomes the body of a
            // mailto request, and a failed request shows an error alert that then returns to the
            // form.
            if (c == send && feedbackText.getString().length() > 0)
                try {
                    platformRequest("mailto:" + support + "?subject=Feedback&body=" + urlEncode(feedbackText.getString()));
                } catch (Exception e) {
                    display.setCurrent(new Alert("Feedback", e.toString(), null, AlertType.ERROR), feedbackForm);
                }
        } else if (d instanceof Alert) {
            // A command from an alert ends the MIDlet.
            exit();
        }
    }
}
