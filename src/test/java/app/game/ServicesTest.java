/*
 * Checks variant A's services through harness objects: a recording music player, fed sensor
 * readings, the store's payment listener, captured HTTP requests and restarts of the MIDlet. Tests
 * run in name order and hand state along. The purchase from c, the coins, best and name from e,
 * and the tutorial switched off in the first test are all expected back after the restart in f.
 * The request queue opened in d is read again in g.
 */
package app.game;

import static app.game.Runner.*;
import static org.junit.Assert.*;

import harness.Phone;
import harness.Recorder;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import game.com.nokia.payment.NPayListener;
import game.com.nokia.payment.PurchaseData;
import game.com.renderedideas.platform.Storage;
import media.com.renderedideas.platform.GameMIDlet;

/** Variant A's services (sound and music, tilt, analytics, links, in-app purchase) and what is kept across starts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {

    @BeforeClass
    public static void begin() throws Exception {
        start();
        assertTrue(Phone.waitFor(() -> GameFlags.font != null, 3000));
    }

    /** The ids of the sounds SoundManager holds loaded; fails when one of them or the music has no file. */
    static String loaded() throws Exception {
        // Phone.sounds reads the ids held by the sound manager's private player, together with
        // both music objects.
        return Phone.sounds(Phone.field(SoundManager.class, "player"), MainMenuScreen.menuMusic, GameFlags.music);
    }

    @Test
    public void a_menuMusicFollowsTheScreensAndEffectsLoadOneAtATime() throws Exception {
        // The recorder replaces the menu music. Each screen change is followed by a system pause
        // and resume.
        Recorder music = new Recorder();
        MainMenuScreen.menuMusic = music;
        int[] screens = {302, 303, 304, 302};
        for (int i = 0; i < screens.length; i++) {
            show(screens[i]);
            MIDletBridge.getMIDletAccess().pauseApp();
            MIDletBridge.getMIDletAccess().startApp();
        }
        // Slot 3 opens menu page 1. There, slot 1 switches sound off and on, slot 2 turns the
        // tutorial off, and slot 4 returns to page 0.
        menu(3, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        menu(1, () -> !GameFlags.soundEnabled);
        menu(1, () -> GameFlags.soundEnabled);
        menu(2, () -> !GameFlags.showTutorial);
        menu(4, () -> Phone.<Integer>field(screen(), "menuPage") == 0);
        // The recorder's call string after the menu. Play then appends one "p" and drops the menu
        // music.
        assertEquals("sprprprsprpr", music.calls);
        menu(0, () -> MainMenuScreen.menuMusic == null);
        assertEquals("sprprprsprprp", music.calls);
        until(300, () -> screen() instanceof GameplayScreen && state() == 101);
        // Ids 404 and 405 stay loaded while one more changes with the run: 407 while running, 406
        // on a death with sound on, 409 soon after, and 410 after the revive. A jump then gives
        // 402, 404 and 405.
        assertEquals("[404, 405, 407]", loaded());
        final Player p = lay(new int[] {1, 1, 1, 0}, new int[0], new int[0]);
        // With sound off, neither the jump nor the fall into the gap at column 4 changes the
        // loaded ids.
        GameFlags.soundEnabled = false;
        Phone.press(Canvas.KEY_NUM2, () -> p.target.currentAnimation == 1);
        until(300, () -> Player.isDead);
        assertEquals("[404, 405, 407]", loaded());
        final Player q = lay(new int[] {1, 1, 1, 0}, new int[0], new int[0]);
        GameFlags.soundEnabled = true;
        until(300, () -> Player.isDead);
        assertEquals("[404, 405, 406]", loaded());
        assertTrue(Phone.waitFor(() -> loaded().equals("[404, 405, 409]"), 3000));
        // 1000 coins make the save-me offer appear within 100 frames.
        GameFlags.totalCoins = 1000;
        until(100, () -> state() == 105);
        Phone.tap(120, 160, () -> state() == 101);
        assertEquals("[404, 405, 410]", loaded());
        Phone.set(screen(), "countdown", 0);
        Phone.press(Canvas.KEY_NUM2, () -> loaded().equals("[402, 404, 405]"));
    }

    @Test
    public void b_tiltAndKeys7And9SteerThePlayer() throws Exception {
        final Player p = lay(new int[0], new int[0], new int[0]);
        // Readings go straight to a new reader: (-2,4,9) sets the player's end x to 24, and
        // (-2,0,9) sets it to 48.
        new AccelerometerReader().dataReceived(null, Phone.reading(-2, 4, 9), false);
        assertEquals(24, p.end.x);
        new AccelerometerReader().dataReceived(null, Phone.reading(-2, 0, 9), false);
        assertEquals(48, p.end.x);
        // Holding key 7 or 9 sets end x to -7 or 7, and releasing the key sets it back to 0.
        int[][] keys = {{Canvas.KEY_NUM7, -7}, {Canvas.KEY_NUM9, 7}};
        for (int i = 0; i < keys.length; i++) {
            final int x = keys[i][1];
            Phone.display().keyPressed(keys[i][0]);
            assertTrue(Phone.waitFor(() -> p.end.x == x, 3000));
            Phone.display().keyReleased(keys[i][0]);
            assertTrue(Phone.waitFor(() -> p.end.x == 0, 3000));
        }
    }

    static String uid;

    @Test
    public void c_storeStartsUnpaidAndOnlyThePurchasedProductPays() throws Exception {
        // The store starts unpaid with status "0". Its stored uid is kept for the check in f.
        assertFalse(GameMIDlet.iap);
        uid = Storage.get("iap_uid");
        assertNotNull(uid);
        assertEquals("0", Storage.get("iap_status"));
        NPayListener store = Phone.field(Phone.field(NokiaStore.class, "payManager"), "listener");
        // Neither another product nor the product with first argument 1 pays. Only first argument
        // 2 with the product id sets the flag and a non-zero status.
        store.purchaseCompleted(new PurchaseData(0, "OTHER_PRODUCT"));
        store.purchaseCompleted(new PurchaseData(1, "YOUR_PRODUCT_ID"));
        assertFalse(GameMIDlet.iap);
        assertEquals("0", Storage.get("iap_status"));
        store.purchaseCompleted(new PurchaseData(2, "YOUR_PRODUCT_ID"));
        assertTrue(GameMIDlet.iap);
        assertNotEquals("0", Storage.get("iap_status"));
        // Only the in-memory flag is cleared. The stored status stays, and f expects the flag back
        // from it.
        GameMIDlet.iap = false;
    }

    static java.util.concurrent.BlockingQueue<String> requests;

    @Test
    public void d_analyticsSendsEachRunsTimeUnlessPaid() throws Exception {
        // Quitting a run from the pause menu sends one analytics GET naming the account, screen
        // size, colour depth, page and play time. The queue is kept for g.
        requests = Phone.listenHttp();
        lay(new int[0], new int[0], new int[0]);
        Phone.press(BACK, () -> state() == 103);
        Phone.tap(100, 230, () -> screen() instanceof MainMenuScreen);
        String get = requests.poll(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(get, get.startsWith("GET http://www.google-analytics.com/__utm.gif?utmwv=1&"));
        String[] params = {"&utmac=MO-00000000-1&", "&utmcc=__utma%3D1.", "&utmsr=240x320&", "&utmsc=16-bit ", "&utmp=%2FGamePlayView&", "gameplayTimeSeconds"};
        for (int i = 0; i < params.length; i++)
            assertTrue(get + " has " + params[i], get.contains(params[i]));
        // With the paid flag set, no request arrives within a second.
        GameMIDlet.iap = true;
        play();
        Phone.press(BACK, () -> state() == 103);
        Phone.tap(100, 230, () -> screen() instanceof MainMenuScreen);
        assertNull(requests.poll(1, java.util.concurrent.TimeUnit.SECONDS));
        GameMIDlet.iap = false;
    }

    static float best;

    @Test
    public void e_postScoreExitsWhenThePhoneMustCloseTheGameFirst() throws Exception {
        // The phone is set to require the game to close before a request. Posting the score from
        // game over must then exit the MIDlet.
        java.util.Vector urls = Phone.answerRequests(true);
        play();
        Display.instance.playerName = "Player";
        lay(new int[0], new int[] {0, 14}, new int[0]);
        GameFlags.totalCoins = 0;
        // With no coins banked and 7 collected, the total becomes 7, which f reads back after the
        // restart.
        Player.coinCount = 7;
        crash();
        best = Player.distance;
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() instanceof TextBox, 3000));
        ((TextBox) Phone.display().getCurrent()).setString("Zed");
        Phone.command("OK");
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() == Display.instance, 3000));
        Phone.display().pointerPressed(170, 250);
        assertTrue(Phone.waitFor(Phone::exited, 3000));
        assertTrue(((String) urls.lastElement()).contains("&value=" + (int) best + "&"));
    }

    @Test
    public void f_coinsBestNameTutorialAndPurchaseAreKeptAcrossStarts() throws Exception {
        // Values set just before the restart must be overwritten from storage: 7 coins, the name
        // and best from e, the tutorial turned off earlier, the purchase from c and the same uid.
        GameFlags.totalCoins = 0;
        GameFlags.showTutorial = true;
        Phone.restart();
        assertTrue(Phone.waitFor(() -> GameFlags.font != null && screen() instanceof IntroScreen, 3000));
        assertEquals(7, GameFlags.totalCoins);
        assertEquals("Zed", Display.instance.playerName);
        assertEquals((int) best, (int) Display.instance.topScore);
        assertFalse(GameFlags.showTutorial);
        assertTrue(GameMIDlet.iap);
        assertEquals(uid, Storage.get("iap_uid"));
    }

    @Test
    public void g_noSensorShowsTheErrorAlertItSendsAndItsCloseExits() throws Exception {
        // With the sensor removed, starting the accelerometer shows an error alert and sends an
        // analytics request for the platform page marked errorQuit. Close then exits.
        GameMIDlet.iap = false;
        Phone.removeSensor();
        GameMIDlet.instance.startAccelerometer();
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() instanceof javax.microedition.lcdui.Alert, 3000));
        String get = requests.poll(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(get, get.contains("&utmp=%2FPlatformService&") && get.contains("errorQuit"));
        Phone.command("Close");
        assertTrue(Phone.waitFor(Phone::exited, 3000));
    }

    /** With sound off no music starts on the menu, help, credits, a pause or a restart; the sound switch starts the menu's. */
    @Test
    public void a_musicStartsOnlyWhileSoundIsOn() throws Exception {
        // In name order this runs after a_menuMusic... and before b_. The sound is off while the
        // three screens open, each followed by a pause and resume.
        Recorder music = new Recorder();
        MainMenuScreen.menuMusic = music;
        GameFlags.soundEnabled = false;
        for (int id = 304; id >= 302; id--) {
            show(id);
            MIDletBridge.getMIDletAccess().pauseApp();
            MIDletBridge.getMIDletAccess().startApp();
        }
        menu(3, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        menu(1, () -> GameFlags.soundEnabled);
        GameFlags.soundEnabled = false;
        play();
        // The recorder now stands in as the game music, so a pause, resume and restart during the
        // run would show in its calls.
        GameFlags.music = music;
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        lay(new int[0], new int[0], new int[0]);
        GameFlags.soundEnabled = true;
        // Leaving out the "p" calls, the recorder saw a single "r", from the sound switch.
        assertEquals("r", music.calls.replace("p", ""));
    }
}
