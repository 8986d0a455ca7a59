/*
 * Covers flows that end the MIDlet and start it again. The first test starts from defaults,
 * changes the best score, name, coins, tutorial flag and purchase, exits through the menu, wipes
 * the in-memory statics and restarts to see each value restored. The other tests exit by posting a
 * score and by closing the error shown when no accelerometer is present. Each test calls start()
 * itself because the previous one ended the MIDlet.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.com.nokia.payment.NPayListener;
import game.com.nokia.payment.PurchaseData;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

/** Variant B's jobs that end the MIDlet: what is kept across starts, links that must exit first, no sensor. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestartTest {

    /** Taps a button that ends the MIDlet and waits for the phone's launcher. */
    static void exitAt(int x, int y) throws Exception {
        // Only a press is sent; the wait ends once the phone reports the MIDlet gone, polled for
        // up to 3000 ms.
        Phone.display().pointerPressed(x, y);
        assertTrue(Phone.waitFor(Phone::exited, 3000));
    }

    @Test
    public void a_coinsBestScoreNameTutorialAndPurchaseAreKeptAcrossStarts() throws Exception {
        start();
        assertEquals("Player", Display.instance.topName);
        assertEquals(0, Display.instance.topScore, 0);
        assertEquals(0, GameFlags.totalCoins);
        assertTrue(GameFlags.showTutorial);
        assertFalse(GameMIDlet.iap);
        // The purchase id is read before the restart and must come back unchanged.
        String uid = Logger.get("iap_uid");
        show(302);
        menu(3, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        menu(2, () -> !GameFlags.showTutorial);
        menu(0, () -> screen() instanceof HelpScreen);
        straightRun();
        Player.pickupCount = 25;
        fall();
        assertEquals(GAMEOVER, state());
        int best = (int) Player.distance;
        name("Zoe", "OK");
        // The payment listener is reached by reflection through the store's manager and told
        // directly that a purchase completed.
        NPayListener store = Phone.field(Phone.field(PaymentStore.class, "npayManager"), "listener");
        store.purchaseCompleted(new PurchaseData(0, "<PRODUCT_ID>"));
        show(302);
        menu(3, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        // Turned back on so the value restored later differs from the false set just before
        // start().
        menu(2, () -> GameFlags.showTutorial);
        menu(4, () -> Phone.<Integer>field(screen(), "menuPage") == 0);
        exitAt(170, 264);
        // Clearing these statics before start() means the values checked next can only come from
        // what was stored before the exit.
        GameFlags.totalCoins = 0;
        GameFlags.showTutorial = false;
        GameMIDlet.iap = false;
        start();
        assertEquals("Zoe", Display.instance.topName);
        assertEquals(best, Display.instance.topScore, 0);
        assertEquals(25, GameFlags.totalCoins);
        assertTrue(GameFlags.showTutorial);
        assertTrue(GameMIDlet.iap);
        assertEquals(uid, Logger.get("iap_uid"));
    }

    @Test
    public void b_postScoreExitsWhenThePhoneMustCloseTheMidletFirst() throws Exception {
        start();
        java.util.Vector urls = Phone.answerRequests(true);
        straightRun();
        synchronized (Display.instance) {
            // Called under the canvas lock so it cannot interleave with a frame of the game loop.
            GameplayScreen.instance.onCoinsCollected();
        }
        exitAt(190, 250);
        // The last recorded request must be the score post, even though the MIDlet has already
        // exited.
        assertTrue(((String) urls.lastElement()).startsWith("http://www.gamestudio.example/fbPost/templerush3d_score_feed.php?"));
    }

    @Test
    public void c_aPhoneWithoutTheSensorShowsTheErrorWhoseCloseExits() throws Exception {
        start();
        // The sensor is removed after start, so the failure only appears once a run is started
        // from the menu.
        Phone.removeSensor();
        show(302);
        menu(0, () -> Phone.<Boolean>field(screen(), "started"));
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() instanceof Alert, 10000));
        assertTrue(((Alert) GameMIDlet.instance.display.getCurrent()).getString().startsWith("This game requires access to Accelerometer"));
        Phone.command("Close");
        assertTrue(Phone.waitFor(Phone::exited, 3000));
    }
}
