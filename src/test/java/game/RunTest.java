/*
 * Plays the run through the canvas the way a user would: keys, swipes and taps on a live game
 * loop, with short stretches stepped under the canvas lock where exact frames matter. Helpers from
 * Driver start the MIDlet once, begin runs and shape the track ahead. The tests check loading,
 * controls, coins and the HUD, obstacles, the tutorial hints, pause and restart, the paid revive
 * and the game-over screen with its buttons.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

/** The run itself in variant B, played through the canvas. */
public class RunTest {
    @BeforeClass
    public static void begin() throws Exception {
        start();
    }

    static Entity tile(int i) {
        return GameWorld.spriteList.tileAt(i);
    }

    @Test
    public void loadingLaysTrackAndRuns() throws Exception {
        GameFlags.showTutorial = false;
        show(302);
        menu(0, () -> Phone.<Boolean>field(screen(), "started"));
        // Holding the lock from the menu start through the first frames lets the INIT, INIT, PLAY
        // sequence be counted frame by frame.
        synchronized (Display.instance) {
            until(() -> screen() instanceof GameplayScreen, 300);
            assertEquals(INIT, state());
            // Pixel (30, 279) is white while loading; the loading bar ends at 0.97 of 192 pixels,
            // about 186.
            assertEquals(0xFFFFFF, Phone.shot()[279 * 240 + 30] & 0xFFFFFF);
            Phone.frames(1);
            assertEquals(INIT, state());
            Phone.frames(1);
            assertEquals(PLAY, state());
            assertEquals(0.97f * 192, Phone.<Float>field(screen(), "loadingWidth"), 1);
        }
        LevelBuilder b = GameplayScreen.track.mapGenerator;
        assertSame(b.mapTrack, b.currentTrack);
        assertEquals(4000, b.currentTrack.data[0].length);
        // Outside the lock the game runs freely: once distance passes 10, tile 0 must have moved
        // and scrollSpeed must have grown.
        float z = depth(0), speed = Player.scrollSpeed;
        assertTrue(Phone.waitFor(() -> Player.distance > 10, 5000));
        assertNotEquals(z, depth(0), 0.01f);
        assertTrue(Player.scrollSpeed > speed);
    }

    @Test
    public void controlsJumpSlideChangeLaneAndTurn() throws Exception {
        GameplayScreen s = straightRun();
        Player p = s.player;
        // Pairs of key and expected animation: 2 or UP jumps (1), and 8 or DOWN slides (2). Each
        // must fall back to running (0) before the next.
        int[][] moves = {{Canvas.KEY_NUM2, 1}, {UP, 1}, {Canvas.KEY_NUM8, 2}, {DOWN, 2}};
        for (int i = 0; i < moves.length; i++) {
            int anim = moves[i][1];
            Phone.press(moves[i][0], () -> p.target.currentAnimation == anim);
            assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 0, 3000));
        }
        Phone.swipe(120, 250, 120, 150);
        assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 1, 3000));
        assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 0, 3000));
        Phone.swipe(120, 150, 120, 250);
        assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 2, 3000));
        assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 0, 3000));
        // Key 4 lands at x 79 and RIGHT at x 158, each waited on until the lane change finishes.
        Phone.press(Canvas.KEY_NUM4, () -> p.first.x == 79 && !p.isTurning);
        Phone.press(RIGHT, () -> p.first.x == 158 && !p.isTurning);
        lay(0, 2);
        // A left swipe while a type 4 tile is within 5.5 turns the run: the normal's x goes to -1
        // and mAngleIndex to 270, with no crash.
        until(() -> tile(1).type == 4 && depth(1) <= 5.5f, 300);
        Phone.swipe(200, 160, 60, 160);
        assertTrue(Phone.waitFor(() -> Player.surfaceNormal[0] == -1, 3000));
        assertTrue(Phone.waitFor(() -> Phone.<Integer>field(s, "mAngleIndex") == 270, 3000));
        assertFalse(Player.isCrashing);
        straightRun();
        lay(0, 3);
        // A type 2 tile allows only left turns, as RulesTest shows, so key 6 turns right and
        // crashes.
        until(() -> tile(1).type == 2 && depth(1) <= 5.5f, 300);
        Phone.press(Canvas.KEY_NUM6, () -> Player.isCrashing);
    }

    /** Runs frames until the next obstacle is two frames away, gives the game key (0: none), then runs it past. */
    static void pass(int key) throws Exception {
        // A one-element array, so the lambda can store the obstacle it picks.
        Obstacle[] next = new Obstacle[1];
        synchronized (Display.instance) {
            until(() -> {
                for (int i = 0; i < GameWorld.objects.size() && next[0] == null; i++) {
                    Obstacle o = (Obstacle) GameWorld.objects.elementAt(i);
                    // The first obstacle still farther than offset + 0.72 is picked; the wait ends
                    // when it comes within that distance.
                    if (Math.abs(Mesh3D.getZ(o.entity.transform)) > o.offset + 0.72f)
                        next[0] = o;
                }
                return next[0] != null && Math.abs(Mesh3D.getZ(next[0].entity.transform)) <= next[0].offset + 0.72f;
            }, 300);
            // The key goes in while the lock is still held, so it lands on the frame where the
            // obstacle reaches the window.
            if (key != 0)
                Display.instance.keyDown(key);
        }
        Obstacle o = next[0];
        // Frames then run until the obstacle is more than its mesh depth plus 0.1 past its offset,
        // or until the run has ended.
        until(() -> Player.isEnded || Math.abs(Mesh3D.getZ(o.entity.transform)) < o.offset - o.model.scale[2] - 0.1f, 300);
    }

    @Test
    public void coinsInTheLaneRaiseComboAndShowInHud() throws Exception {
        straightRun();
        lay(2, 0, 16, 15);
        // With the combo at 299, picking up three coins raises the multiplier to 2 and posts
        // Score, Multiplier and 2x; each frame then moves the first message up.
        Player.comboCounter = 299;
        until(() -> Player.pickupCount == 3, 300);
        assertEquals(2, Player.multiplier);
        String[] texts = {"Score", "Multiplier", "2x"};
        for (int i = 0; i < 3; i++)
            assertEquals(texts[i], ((ItemEntry) Notifier.messages.items.elementAt(i)).text);
        int y = ((ItemEntry) Notifier.messages.items.elementAt(0)).position.y;
        Phone.frames(1);
        assertTrue(((ItemEntry) Notifier.messages.items.elementAt(0)).position.y < y);
        until(() -> GameWorld.sprites.isEmpty(), 300);
        assertEquals(3, Player.pickupCount);
        synchronized (Display.instance) {
            int[] before = Phone.shot();
            Player.pickupCount = 77;
            int[] after = Phone.shot();
            boolean differ = false;
            // The coin count is drawn in x 120-239, y 20-44, so changing it must change at least
            // one pixel there.
            for (int x = 120; x < 240; x++)
                for (int z = 20; z < 45; z++)
                    differ |= before[z * 240 + x] != after[z * 240 + x];
            assertTrue(differ);
        }
    }

    @Test
    public void obstaclesAreJumpedSlidUnderOrEndTheRun() throws Exception {
        straightRun();
        lay(1, 0, 6, 0, 10, 0, 13);
        // Game key 105 clears the first obstacle and 111 the second; with no key, the third ends
        // the run. After each cleared obstacle the player must be back at animation 0 before the
        // next.
        pass(105);
        assertFalse(Player.isEnded);
        until(() -> GameplayScreen.instance.player.target.currentAnimation == 0, 100);
        pass(111);
        assertFalse(Player.isEnded);
        until(() -> GameplayScreen.instance.player.target.currentAnimation == 0, 100);
        pass(0);
        assertTrue(Player.isEnded);
        straightRun();
        // This layout makes the player crash and then leave PLAY within 100 frames.
        lay(0, 1, 0);
        until(() -> Player.isCrashing, 300);
        until(() -> state() != PLAY, 100);
    }

    @Test
    public void tutorialShowsItsHintsInOrderThenMapsFollowAndItTurnsOff() throws Exception {
        run(true);
        LevelBuilder b = GameplayScreen.track.mapGenerator;
        assertSame(b.tutorialTrack, b.currentTrack);
        String hints = "";
        synchronized (Display.instance) {
            // Old messages are dropped, so only the tutorial's hints are collected while the track
            // is advanced to the first map.
            Notifier.messages.items.removeAllElements();
            while (b.currentTrack != b.mapTrack)
                GameplayScreen.track.advance();
            for (int i = 0; i < Notifier.messages.items.size(); i++)
                hints += ((ItemEntry) Notifier.messages.items.elementAt(i)).text + "/";
        }
        // One hint has empty text, which shows up as the double slash.
        assertEquals("Swipe to turn/Swipe left/Swipe right/Swipe left/or right/Good job!/Swipe up/to jump/Jump again/Nice!/Swipe down/to slide/"
                + "Great!/Tilt device to/collect coins/You are now/ready//Good luck!/", hints);
        assertFalse(GameFlags.showTutorial);
        assertEquals("false", Logger.get("showTutorial"));
    }

    @Test
    public void pauseResumeRestartQuit() throws Exception {
        GameplayScreen s = straightRun();
        // The button at (220, 300) pauses; (100, 95) resumes with a countdown, after which
        // distance must grow by over 30.
        Phone.tap(220, 300, () -> state() == PAUSED);
        Phone.tap(100, 95, () -> state() == PLAY);
        assertTrue(Phone.<Integer>field(s, "mCountdown") > 0);
        float d = Player.distance;
        assertTrue(Phone.waitFor(() -> Player.distance > d + 30, 5000));
        Phone.press(SOFT1, () -> state() == PAUSED);
        // BACK toggles between play and pause.
        Phone.press(BACK, () -> state() == PLAY);
        Phone.press(BACK, () -> state() == PAUSED);
        // (100, 160) restarts, so the new run's distance stays under the old mark.
        Phone.tap(100, 160, () -> state() != PAUSED);
        assertTrue(Phone.waitFor(() -> state() == PLAY && Player.distance < d + 30, 3000));
        // A system pause of the MIDlet also pauses the run; (100, 225) then quits to the main
        // menu.
        org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Phone.waitFor(() -> state() == PAUSED, 3000));
        Phone.tap(100, 225, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void saveMeRevivesAtTheCrashForADoublingPrice() throws Exception {
        straightRun(true);
        GameFlags.totalCoins = 1000;
        LevelBuilder b = GameplayScreen.track.mapGenerator;
        lay(2, 0, 18, 0, 0, 18);
        until(() -> b.tutorialStep == 2, 300);
        fall();
        assertEquals(REVIVE, state());
        int column = b.currentTrack.position;
        float distance = Player.distance;
        assertTrue(Phone.waitFor(() -> Phone.<Integer>field(GameplayScreen.instance, "mReviveTimer") > 0, 3000));
        synchronized (Display.instance) {
            // Cleared, so any message posted by reviving would be seen.
            Notifier.messages.items.removeAllElements();
        }
        Phone.tap(120, 160, () -> state() == PLAY);
        assertEquals(0, Notifier.messages.items.size());
        assertEquals(2, b.tutorialStep);
        // Reviving costs 200: 1000 becomes 800, stored as a string, and the next price doubles to
        // 400. Distance is kept, and the track is set back by at most 7 columns, to a point with
        // ground ahead.
        assertEquals(800, GameFlags.totalCoins);
        assertEquals("800", Logger.get("totalCoins"));
        assertEquals(400, (int) Phone.<Integer>field(GameplayScreen.instance, "mSaveMeCost"));
        assertTrue(Phone.<Integer>field(GameplayScreen.instance, "mCountdown") > 0);
        assertEquals(distance, Player.distance, 0.01f);
        assertTrue(b.currentTrack.position >= column - 7 && GameplayScreen.instance.player.hasGroundAhead());
        int[] ones = new int[60];
        java.util.Arrays.fill(ones, 1);
        // Sixty 1s for lay(0, ...) and sixty 0s for lay(1, ...), with the countdown zeroed under
        // the lock, let the tutorial go on to step 3.
        synchronized (Display.instance) {
            lay(0, ones);
            lay(1, new int[60]);
            lay(2, 0, 0, 18);
            Phone.set(GameplayScreen.instance, "mCountdown", 0);
        }
        until(() -> b.tutorialStep == 3, 150);
        // Step 3's hint depends on the input: a touch phone shows Swipe right and a keypad shows
        // Press 6.
        assertEquals(GameFlags.touch ? "Swipe right" : "Press 6", ((ItemEntry) Notifier.messages.items.lastElement()).text);
        // For 100 frames after the revive, tile 0 stays nearer than 5, no crash starts and play
        // goes on.
        for (int f = 0; f < 100; f++) {
            Phone.frames(1);
            assertTrue(depth(0) < 5 && !Player.isCrashing && state() == PLAY);
        }
    }

    @Test
    public void gameOverKeepsBestScoreOffersNameRestartPostQuitRank() throws Exception {
        Display.instance.topName = "Player";
        Display.instance.topScore = 0;
        GameFlags.totalCoins = 0;
        straightRun();
        fall();
        assertEquals(GAMEOVER, state());
        // With the best score reset, the fall sets it to the distance and stores its integer part
        // under topScore.
        assertEquals(Player.distance, Display.instance.topScore, 0.01f);
        assertEquals("" + (int) Player.distance, Logger.get("topScore"));
        name("Ann", "OK");
        assertEquals("Ann", Logger.get("topName"));
        // Requests are recorded, and the tap at (190, 250) must add the score post carrying the
        // best score as an integer.
        java.util.Vector urls = Phone.answerRequests(false);
        int asked = urls.size();
        Phone.tap(190, 250, () -> urls.size() > asked);
        assertEquals("http://www.gamestudio.example/fbPost/templerush3d_score_feed.php?id=YOUR_GAME_ID&value="
                + (int) Display.instance.topScore + "&user=YOUR_USER_KEY", urls.lastElement());
        // (100, 165) restarts. Ending that run leads to game over, where (100, 205) goes to the
        // main menu; after another run, (60, 250) opens the score screen.
        Phone.tap(100, 165, () -> state() == PLAY);
        synchronized (Display.instance) {
            GameplayScreen.instance.onCoinsCollected();
        }
        Phone.tap(100, 205, () -> screen() instanceof MainMenuScreen);
        straightRun();
        synchronized (Display.instance) {
            GameplayScreen.instance.onCoinsCollected();
        }
        Phone.tap(60, 250, () -> screen() instanceof ScoreScreen);
    }
}
