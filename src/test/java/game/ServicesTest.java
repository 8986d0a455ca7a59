/*
 * Drives the game on the emulated phone through the Driver helpers and checks its services against
 * what can be observed: the ids in SoundManager's loaded set, calls noted by a Recorder installed
 * as music, the player's sideways speed, the kept top name and score, HTTP request lines caught by
 * a local proxy listener, and the iap flag and stored status. All tests share one started game and
 * static fields such as GameFlags.soundEnabled, GameMIDlet.iap and MainMenuScreen.menuSound. Tests
 * that set iap true clear it again before ending. Game state is stepped or edited directly under
 * the Display.instance lock.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;
import harness.Recorder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import game.com.nokia.payment.NPayListener;
import game.com.nokia.payment.PurchaseData;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

/** Variant B's services: sound, tilt, name entry, analytics and in-app purchase. */
public class ServicesTest {

    /**
     * Runs once before any test, so every test reuses the one game started here and whatever state
     * earlier tests leave in it.
     */
    @BeforeClass
    public static void begin() throws Exception {
        start();
    }

    /** The ids of the sounds SoundManager keeps loaded; fails when one of them or the music has no file. */
    static String loaded() throws Exception {
        // The menu music and GameFlags.music are passed as extra players so their files are
        // checked too; either may be null, which Phone.sounds skips. The result is the sorted id
        // set, e.g. "[404, 405, 407]".
        return Phone.sounds(Phone.field(SoundManager.class, "sounds"), MainMenuScreen.menuSound, GameFlags.music);
    }

    /** Runs the player into a gap on the next frame. */
    static void crash() {
        synchronized (Display.instance) {
            // Type 0 on tiles 0 and 1 removes the ground under the player; the tile edits and the
            // player's update happen as one unit under the lock.
            GameWorld.spriteList.tileAt(0).type = 0;
            GameWorld.spriteList.tileAt(1).type = 0;
            GameplayScreen.instance.player.update();
        }
    }

    @Test
    public void menuMusicFollowsTheMenuAndEffectsKeepOneLoadedAndFollowTheSoundFlag() throws Exception {
        GameFlags.soundEnabled = true;
        Recorder music = new Recorder();
        MainMenuScreen.menuSound = music;
        // The screen from show(302), then a pause and resume of the app; only sound 407 may be
        // loaded there.
        show(302);
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals("[407]", loaded());
        menu(0, () -> MainMenuScreen.menuSound == null);
        // s, p, r, p: started, paused and resumed by the app cycle, then paused or stopped when
        // menu item 0 left the menu.
        assertEquals("sprp", music.calls);
        straightRun();
        // A run adds 404 and 405 to 407.
        assertEquals("[404, 405, 407]", loaded());
        synchronized (Display.instance) {
            Display.instance.keyDown(105);
        }
        // After key 105, 407 is dropped and 402 loaded, so the set stays at three.
        assertEquals("[402, 404, 405]", loaded());
        // Sound is off for the first crash, which must leave the loaded set as it was (checked
        // below).
        GameFlags.soundEnabled = false;
        assertTrue(Phone.waitFor(() -> GameplayScreen.instance.player.target.currentAnimation == 0, 3000));
        // Snapshot of live threads, so the Timer thread the crash starts can be told apart.
        java.util.Set<Thread> threads = Thread.getAllStackTraces().keySet();
        crash();
        assertTrue(Player.isCrashing);
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!threads.contains(t) && t.getName().startsWith("Timer")) // the crash's timer: it ends once its task has run and it is collected
                assertTrue(Phone.waitFor(() -> { System.gc(); return !t.isAlive(); }, 5000));
        assertEquals("[402, 404, 405]", loaded());
        GameFlags.soundEnabled = true;
        GameFlags.totalCoins = 1000;
        synchronized (Display.instance) {
            // With sound on and 1000 coins, coin collection is triggered; a tap at (120, 160) must
            // then bring back PLAY, where 410 takes 402's place.
            GameplayScreen.instance.onCoinsCollected();
        }
        Phone.tap(120, 160, () -> state() == PLAY);
        assertEquals("[404, 405, 410]", loaded());
        crash();
        // A crash with sound on loads 406 at once, and within 3 s 409 replaces it.
        assertEquals("[404, 405, 406]", loaded());
        assertTrue(Phone.waitFor(() -> loaded().equals("[404, 405, 409]"), 3000));
        show(302);
        // Back at show(302), only 407 is left loaded.
        assertEquals("[407]", loaded());
    }

    @Test
    public void tiltAndKeys7And9SteerTheSameWay() throws Exception {
        GameplayScreen s = straightRun();
        // Readings are fed straight to the listener's dataReceived, not through the phone's
        // sensor.
        AccelerometerInput sensor = (AccelerometerInput) SensorBase.create();
        Phone.display().keyPressed(Canvas.KEY_NUM7);
        assertTrue(Phone.waitFor(() -> s.player.second.x != 0, 3000));
        // The sideways speed that key 7 gives; tilt must match it exactly.
        int key7 = s.player.second.x;
        Phone.display().keyReleased(Canvas.KEY_NUM7);
        assertTrue(Phone.waitFor(() -> s.player.second.x == 0, 3000));
        // x = 1.47 with gravity along y, about 0.15 g, must give the key-7 speed; a level reading
        // gives 0.
        sensor.dataReceived(null, Phone.reading(1.47, 9.8, 0), false);
        assertEquals(key7, s.player.second.x);
        sensor.dataReceived(null, Phone.reading(0, 9.8, 0), false);
        assertEquals(0, s.player.second.x);
        Phone.display().keyPressed(Canvas.KEY_NUM9);
        // Key 9 steers the mirror way, -key7, and so does x = -1.47.
        assertTrue(Phone.waitFor(() -> s.player.second.x == -key7, 3000));
        Phone.display().keyReleased(Canvas.KEY_NUM9);
        assertTrue(Phone.waitFor(() -> s.player.second.x == 0, 3000));
        sensor.dataReceived(null, Phone.reading(-1.47, 9.8, 0), false);
        assertEquals(-key7, s.player.second.x);
        // With gravity along z rather than y, the same x reading must give Display.width / 5
        // instead.
        sensor.dataReceived(null, Phone.reading(-1.47, 0, 9.8), false);
        assertEquals(Display.width / 5, s.player.second.x);
    }

    @Test
    public void nameEntryCancelAndEmptyChangeNothingAndANewNameKeepsTheBest() throws Exception {
        // Known starting name and no coins, so each entry's effect on topName can be checked.
        Display.instance.topName = "Player";
        GameFlags.totalCoins = 0;
        straightRun();
        synchronized (Display.instance) {
            GameplayScreen.instance.onCoinsCollected();
        }
        // An empty name confirmed with OK keeps the old name.
        name("", "OK");
        assertEquals("Player", Display.instance.topName);
        // Each further name entry is reached by a tap at (120, 60).
        Phone.tap(120, 60);
        name("Bob", "Cancel");
        assertEquals("Player", Display.instance.topName);
        // A top score of 1e6, so the kept score shows as the integer text "1000000" after the name
        // is saved.
        Display.instance.topScore = 1e6f;
        Phone.tap(120, 60);
        name("Bob", "OK");
        assertEquals("Bob", Display.instance.topName);
        assertEquals("1000000", Logger.get("topScore"));
    }

    @Test
    public void analyticsSendsRunTimeAndErrorsUnlessPaid() throws Exception {
        // From here on the game's HTTP requests go to a local listener; the queue gets each
        // request line.
        BlockingQueue<String> requests = Phone.listenHttp();
        GameMIDlet.iap = false;
        straightRun();
        show(302);
        // The first request must come within 5 s of leaving the run.
        String request = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("GET http://www.google-analytics.com/__utm.gif?"));
        // Each fragment must appear in the query; utmsr matches the phone's 240x320 screen.
        String[] parts = {"utmac=MO-00000000-1", "utmcc=__utma%3D1.", "utmsr=240x320", "utmsc=", "utmp=%2FGamePlayView", "gameplayTimeSeconds"};
        for (int i = 0; i < parts.length; i++)
            assertTrue(parts[i], request.contains(parts[i]));
        // An error must show an Alert and send a request naming errorQuit and the message.
        PlatformUtils.showError("Oops");
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() instanceof Alert, 3000));
        do // a run that an earlier test left open sends its time too, when straightRun leaves it
            request = requests.poll(5, TimeUnit.SECONDS);
        while (request != null && request.contains("gameplayTimeSeconds"));
        assertTrue(request, request.contains("errorQuit") && request.contains("Oops"));
        GameMIDlet.iap = true;
        straightRun();
        show(302);
        PlatformUtils.showError("Oops");
        assertTrue(Phone.waitFor(() -> GameMIDlet.instance.display.getCurrent() instanceof Alert, 3000));
        // With iap true, neither a run nor an error sends anything within 1 s.
        assertNull(requests.poll(1, TimeUnit.SECONDS));
        GameMIDlet.iap = false;
    }

    @Test
    public void purchaseOfTheProductSetsIapOtherProductsDoNot() throws Exception {
        assertFalse(GameMIDlet.iap);
        // A uid is kept before IapService.create() runs, and creating the service must leave it
        // unchanged.
        String uid = Logger.get("iap_uid");
        assertNotNull(uid);
        assertEquals("0", Logger.get("iap_status"));
        IapService.create();
        assertEquals(uid, Logger.get("iap_uid"));
        // The listener the game registered on the NPayManager inside PaymentStore, so purchases
        // can be reported to it directly.
        NPayListener store = Phone.field(Phone.field(PaymentStore.class, "npayManager"), "listener");
        store.purchaseCompleted(new PurchaseData(0, "other"));
        store.purchaseCompleted(new PurchaseData(1, "<PRODUCT_ID>"));
        // Another product, and status 1 for the product, both leave iap off and status "0".
        assertFalse(GameMIDlet.iap);
        assertEquals("0", Logger.get("iap_status"));
        // Only status 2 for the product sets iap and changes the stored status.
        store.purchaseCompleted(new PurchaseData(2, "<PRODUCT_ID>"));
        assertTrue(GameMIDlet.iap);
        assertNotEquals("0", Logger.get("iap_status"));
        // Cleared so later tests run unpaid.
        GameMIDlet.iap = false;
    }

    /** With sound off no music starts on the menu, help, credits, a pause or a restart; the sound switch starts the menu's. */
    @Test
    public void musicStartsOnlyWhileSoundIsOn() throws Exception {
        Recorder music = new Recorder();
        org.microemu.MIDletAccess phone = MIDletBridge.getMIDletAccess();
        GameFlags.soundEnabled = false;
        GameplayScreen run = run(false);
        // The Recorder is also GameFlags.music, so a start or resume of the run's music would be
        // noted.
        GameFlags.music = music;
        phone.pauseApp();
        phone.startApp();
        synchronized (Display.instance) {
            // The private showMenu is called on the run under the lock.
            Phone.call(run, "showMenu");
        }
        until(() -> state() == PLAY, 300);
        MainMenuScreen.menuSound = music;
        // Shows ids 304, 303 and 302 in turn, pausing and resuming the app on each.
        for (int id = 304; id >= 302; id--) {
            show(id);
            phone.pauseApp();
            phone.startApp();
        }
        // Item 3 opens menuPage 1, where item 1 turns sound on.
        menu(3, () -> Phone.<Integer>field(screen(), "menuPage") == 1);
        menu(1, () -> GameFlags.soundEnabled);
        // With pauses removed, one r is all that may be left: no s, and no resume before sound was
        // switched on.
        assertEquals("r", music.calls.replace("p", ""));
    }
}
