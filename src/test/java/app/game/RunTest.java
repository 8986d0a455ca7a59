/*
 * Drives runs of the game through the emulated phone and checks, frame by frame, what the gameplay
 * screen, track manager, level builder and player show. Most tests begin with Runner.lay, which
 * swaps in a hand-laid tutorial map and restarts the run, so all tests share the one MIDlet
 * started in begin and run in the name order the class fixes. Frames are stepped inside locks on
 * the display where several reads must agree with one another. State codes are those listed on
 * Runner.state.
 */
package app.game;

import static app.game.Runner.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.com.renderedideas.platform.Settings;

/** The run in variant A, through GameplayScreen, TrackManager, LevelBuilder and Player as the game joins them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunTest {

    @BeforeClass
    public static void begin() throws Exception {
        // Waits up to 3 seconds for the game's font to be set before any test starts.
        start();
        assertTrue(Phone.waitFor(() -> GameFlags.font != null, 3000));
    }

    @Test
    public void a_loadingBarThenTrackMovesAndScoreGrows() throws Exception {
        // Opens screen 302 and taps its first menu slot, which must clear the menu music before
        // the run loads.
        show(302);
        menu(0, () -> MainMenuScreen.menuMusic == null);
        // Inside the lock the loading bar is checked: state 104 and a white pixel at row 279,
        // column 200 of the 240-pixel-wide shot. The run must then reach 101 within 5 frames.
        synchronized (Display.instance) {
            until(300, () -> screen() instanceof GameplayScreen);
            assertEquals(104, state());
            assertEquals(0xFFFFFF, Phone.shot()[279 * 240 + 200] & 0xFFFFFF);
            until(5, () -> state() == 101);
        }
        // The first run is on the tutorial map, 7 columns in, with its popup active and its timer
        // above 150.
        assertSame(GameplayScreen.track.generator.tutorialMap, GameplayScreen.track.generator.currentMap);
        assertEquals(7, GameplayScreen.track.generator.currentMap.count);
        assertTrue(GameplayScreen.instance.popup.active && GameplayScreen.instance.popup.timer > 150);
        synchronized (Display.instance) {
            // Over 10 frames the second pooled tile moves 2.4 along z, or 0.24 a frame. The
            // distance grows by 4 × the starting speed per frame, 40 × speed in all, and the speed
            // keeps rising.
            float z = Mesh3D.getTranslationZ(TrackManager.pool.get(1).transform), speed = Player.speed, distance = Player.distance;
            Phone.frames(10);
            assertEquals(2.4f, Mesh3D.getTranslationZ(TrackManager.pool.get(1).transform) - z, 0.01f);
            assertEquals(10 * 4 * speed, Player.distance - distance, 0.01f);
            assertTrue(Player.speed > speed);
        }
    }

    @Test
    public void b_keysAndSwipesJumpSlideTurnOrChangeLane() throws Exception {
        // Empty lists give a straight track with nothing on it.
        final Player p = lay(new int[0], new int[0], new int[0]);
        // Each pair is an input and the animation it must start. Codes above 100 are swipes from
        // (120,200): 120 goes up to y 100 and 121 down to y 300. The rest are key presses. The
        // first three must start animation 1 and the last three animation 2.
        int[][] moves = {{Canvas.KEY_NUM2, 1}, {-1, 1}, {120, 1}, {Canvas.KEY_NUM8, 2}, {-2, 2}, {121, 2}};
        for (int i = 0; i < moves.length; i++) {
            final int anim = moves[i][1];
            if (moves[i][0] > 100)
                Phone.swipe(120, 200, 120, moves[i][0] == 120 ? 100 : 300);
            else
                Phone.press(moves[i][0]);
            assertTrue(Phone.waitFor(() -> p.target.currentAnimation == anim, 3000));
            // Each move must end, back at animation 0, within 40 frames, so the next input starts
            // from rest.
            until(40, () -> p.target.currentAnimation == 0);
        }
        // Each pair is an input and the lane it must reach, as a percent of the 240-pixel width:
        // 66 → 66*240/100 = 158 and 33 → 79. 119 swipes right to x 200 and 118 swipes left to x
        // 40. The inputs alternate, so each one moves a single lane from where the last ended.
        int[][] lanes = {{Canvas.KEY_NUM6, 66}, {-3, 33}, {119, 66}, {Canvas.KEY_NUM4, 33}, {-4, 66}, {118, 33}};
        for (int i = 0; i < lanes.length; i++) {
            assertTrue(Phone.waitFor(() -> p.target.currentAnimation == 0, 3000));
            if (lanes[i][0] > 100)
                Phone.swipe(120, 200, lanes[i][0] == 118 ? 40 : 200, 200);
            else
                Phone.press(lanes[i][0]);
            assertTrue(Phone.waitFor(() -> p.isSwitchingLane, 3000));
            until(20, () -> !p.isSwitchingLane);
            // A finished lane switch leaves the player in animation 3.
            assertEquals(3, p.target.currentAnimation);
            assertEquals(lanes[i][1] * 240 / 100, p.start.x);
        }
        // Code 3 and then code 4 are laid as the ninth platform column, after eight plain ones.
        // When the turn tile is under 6 ahead, event 118 goes straight to the screen. Both turn
        // the run so the surface normal's x is -1. Only code 4 kills the player, and only code 3
        // swings the camera offset below -6 within 5 frames.
        for (int code = 3; code <= 4; code++) {
            lay(new int[] {1, 1, 1, 1, 1, 1, 1, 1, code}, new int[0], new int[0]);
            synchronized (Display.instance) {
                until(200, () -> TrackManager.findTurnTile() != null && ahead(TrackManager.findTurnTile()) < 6);
                screen().onStateChanged(118);
                assertEquals(code == 4, Player.isDead);
                assertEquals(-1, Player.surfaceNormal[0], 0);
                if (code == 3)
                    until(5, () -> ((float[]) Phone.field(GameplayScreen.instance, "cameraOffset"))[0] < -6);
            }
        }
    }

    @Test
    public void c_coinsInThePlayersLaneRaiseTheMultiplier() throws Exception {
        // Pickups go in columns 3, 5 and 6. With the combo count at 300, the first coin brings the
        // multiplier to 2, shown as "2x" in the HUD.
        lay(new int[0], new int[0], new int[] {0, 0, 16, 0, 16, 15});
        Player.comboCount = 300;
        until(200, () -> Player.coinCount == 1);
        assertEquals(2, Player.multiplier);
        assertEquals("Score/Multiplier/2x/", texts());
        // The first HUD text is kept so its y can be seen to fall by the third coin.
        Event e = (Event) HudManager.queue.events.elementAt(0);
        int y = e.position.y;
        until(40, () -> Player.coinCount == 3);
        assertTrue(e.position.y < y);
        // Both are set between frames under the lock. With the combo back at 300, the next three
        // coins must still leave the multiplier at 4.
        synchronized (Display.instance) {
            Player.multiplier = 4;
            Player.comboCount = 300;
        }
        until(100, () -> Player.coinCount == 6);
        assertEquals(4, Player.multiplier);
        // Once the map reaches column 14, no coin beyond the sixth has been counted.
        until(100, () -> GameplayScreen.track.generator.currentMap.count == 14);
        assertEquals(6, Player.coinCount);
    }

    /** Runs until the i-th obstacle on the track is d ahead of the player. */
    static Effect near(int i, float d) throws Exception {
        // Obstacles are the effects in TrackManager.sprites. The wait measures the tile that owns
        // the effect against the effect's scale plus d, for up to 300 frames.
        final Effect e = (Effect) TrackManager.sprites.elementAt(i);
        until(300, () -> ahead(e.owner) < e.scale + d);
        return e;
    }

    @Test
    public void d_obstaclesAreJumpedOrSlidUnderElseTheRunEnds() throws Exception {
        // Obstacle codes 13, 10 and 14 sit in columns 3, 5 and 7.
        final Player p = lay(new int[0], new int[] {0, 0, 13, 0, 10, 0, 14}, new int[0]);
        Display.instance.playerName = "Ann";
        // The first two obstacles are met with raw key codes 105 and then 111, sent to the screen
        // when each is within 1.5 of reach. The player must get 0.3 past the obstacle's back
        // half-extent without falling, then finish the move before the next one.
        for (int i = 0; i < 2; i++) {
            Effect e;
            synchronized (Display.instance) {
                e = near(0, 1.5f);
                screen().keyPressed(105 + 6 * i);
            }
            until(60, () -> ahead(e.owner) < e.scale - e.mesh.halfExtents[2] - 0.3f);
            assertFalse(Player.hasFallen);
            until(60, () -> p.target.currentAnimation == 0);
        }
        // The third obstacle gets no input, so the player falls within 2 frames and the run leaves
        // state 101.
        near(0, 0);
        until(2, () -> Player.hasFallen);
        assertTrue(Phone.waitFor(() -> state() != 101, 3000));
        // On a fresh empty run with the popup forced active, pressing 4 must end with the player
        // fallen.
        lay(new int[0], new int[0], new int[0]);
        GameplayScreen.instance.popup.active = true;
        Phone.press(Canvas.KEY_NUM4, () -> Player.hasFallen);
    }

    @Test
    public void e_tutorialShowsTwelveHintsThenMainMapsAndStaysOff() throws Exception {
        // Null lists keep the real tutorial map.
        LevelBuilder b = GameplayScreen.track.generator;
        lay(null, null, null);
        synchronized (Display.instance) {
            // The HUD queue is emptied and the track is advanced tile by tile under the lock, with
            // no frames drawn, so texts() holds only the tutorial's hints.
            HudManager.queue.events.removeAllElements();
            while (b.currentMap == b.tutorialMap)
                GameplayScreen.track.advance();
            // Leaving the tutorial has shown all 12 hints. It switches to the main map, clears the
            // tutorial flag and stores "false" in settings.
            assertEquals(12, b.hintIndex);
            assertTrue(texts().startsWith("Swipe to turn/Swipe left/Swipe right/Swipe left/or right/Good job!/"));
            assertTrue(texts().endsWith("/You are now/ready//Good luck!/"));
        }
        assertSame(b.mainMap, b.currentMap);
        assertFalse(GameFlags.showTutorial);
        assertEquals("false", Settings.get("showTutorial"));
        synchronized (Display.instance) {
            // restartGame is called by reflection. Two frames later the run is still on the main
            // map, because the tutorial flag stays off.
            Phone.call(GameplayScreen.instance, "restartGame");
        }
        Phone.frames(2);
        assertSame(b.mainMap, b.currentMap);
    }

    @Test
    public void f_pauseByButtonKeyOrBackThenResumeRestartOrQuit() throws Exception {
        lay(new int[0], new int[0], new int[0]);
        // The tap at (230,310) pauses, and the tap at (100,160) restarts through loading (104) to
        // running within 3 frames. Soft key 1 pauses, Back resumes, and Back again pauses.
        Phone.tap(230, 310, () -> state() == 103);
        Phone.tap(100, 160, () -> state() == 104);
        until(3, () -> state() == 101);
        Phone.press(SOFT1, () -> state() == 103);
        Phone.press(BACK, () -> state() == 101);
        Phone.press(BACK, () -> state() == 103);
        // Resuming by the tap at (100,100) starts a countdown. Each frame lowers it by one while
        // the distance stays frozen.
        Phone.tap(100, 100, () -> state() == 101 && Phone.<Integer>field(screen(), "countdown") > 0);
        synchronized (Display.instance) {
            int countdown = Phone.<Integer>field(screen(), "countdown");
            float d = Player.distance;
            Phone.frames(1);
            assertEquals(countdown - 1, (int) Phone.<Integer>field(screen(), "countdown"));
            assertEquals(d, Player.distance, 0);
        }
        // A system pause of the MIDlet leaves the run paused. The tap at (100,230) then quits to
        // the main menu.
        org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(103, state());
        Phone.tap(100, 230, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void g_saveMeRevivesAtTheCrashForADoublingPrice() throws Exception {
        // The run restarts from the menu's Play before the map is laid.
        play();
        Display.instance.playerName = "Ann";
        // Obstacle code 14 in columns 2, 10 and 18 gives one crash for each pass of the loop.
        lay(new int[0], new int[] {0, 14, 0, 0, 0, 0, 0, 0, 0, 14, 0, 0, 0, 0, 0, 0, 0, 14}, new int[0]);
        GameFlags.totalCoins = 10000;
        Phone.set(screen(), "saveMeCost", 1600);
        // Each save-me offer (105) is bought by the tap at (120,160). The run resumes at the same
        // distance and map column, with the obstacle that was hit removed. The cost reads 3200
        // after each purchase. Coins fall 10000 − 1600 − 3200 = 5200.
        int[] price = {3200, 3200};
        for (int i = 0; i < 2; i++) {
            crash();
            assertEquals(105, state());
            // The save-me overlay has white at row 190, column 120.
            assertEquals(0xFFFFFF, Phone.shot()[190 * 240 + 120] & 0xFFFFFF);
            float distance = Player.distance;
            int count = GameplayScreen.track.generator.currentMap.count;
            Object barrel = TrackManager.sprites.elementAt(0);
            Phone.tap(120, 160, () -> state() == 101);
            assertEquals(price[i], (int) Phone.<Integer>field(screen(), "saveMeCost"));
            assertEquals(distance, Player.distance, 0);
            assertEquals(count, GameplayScreen.track.generator.currentMap.count);
            assertFalse(TrackManager.sprites.contains(barrel));
            // A zero countdown lets the run go on at once.
            Phone.set(screen(), "countdown", 0);
        }
        assertEquals(10000 - 1600 - 3200, GameFlags.totalCoins);
        // On a third crash with no tap, the offer ends in game over (102) within 60 frames.
        crash();
        until(60, () -> state() == 102);
        // With only 200 coins, a crash goes straight to game over with no offer.
        lay(new int[0], new int[] {0, 14}, new int[0]);
        GameFlags.totalCoins = 200;
        crash();
        assertEquals(102, state());
    }

    @Test
    public void h_gameOverKeepsTheBestAndOffersNameRestartQuitRankAndPost() throws Exception {
        // A best of 0 makes this run a new best. Its whole distance is saved as "topScore", and a
        // name box opens.
        Display.instance.playerName = "Player";
        Display.instance.topScore = 0;
        lay(new int[0], new int[] {0, 14}, new int[0]);
        crash();
        assertEquals(102, state());
        assertEquals("" + (int) Player.distance, Settings.get("topScore"));
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() instanceof TextBox, 3000));
        ((TextBox) Phone.display().getCurrent()).setString("Bob");
        Phone.command("OK");
        assertEquals("Bob", Settings.get("topName"));
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() == Display.instance, 3000));
        // Changing the player name changes the shot, so the game-over screen draws the name.
        int[] shot = Phone.shot();
        Display.instance.playerName = "Bo";
        assertFalse(java.util.Arrays.equals(shot, Phone.shot()));
        Display.instance.playerName = "Bob";
        // The name box opened by the tap at (120,60) keeps the old name when given a single space,
        // whether cancelled or confirmed.
        String[] leave = {"Cancel", "OK"};
        for (int i = 0; i < 2; i++) {
            Phone.tap(120, 60, () -> Phone.display().getCurrent() instanceof TextBox);
            ((TextBox) Phone.display().getCurrent()).setString(" ");
            Phone.command(leave[i]);
            assertEquals("Bob", Display.instance.playerName);
            assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() == Display.instance, 3000));
        }
        // Request URLs are recorded. The tap at (170,250) sends exactly one, carrying the saved
        // best as its value.
        java.util.Vector urls = Phone.answerRequests(false);
        Phone.tap(170, 250, () -> urls.size() == 1);
        assertEquals("http://www.gamestudio.example/fbPost/score_feed.php?id=YOUR_GAME_ID&value=" + Settings.get("topScore") + "&user=YOUR_USER_KEY", urls.elementAt(0));
        // The tap at (120,165) restarts through loading.
        Phone.tap(120, 165, () -> state() == 104);
        until(3, () -> state() == 101);
        lay(new int[0], new int[] {0, 14}, new int[0]);
        // A best of 1000000 is not beaten, so topScore stays put. Renaming still stores the new
        // name beside it.
        Display.instance.topScore = 1e6f;
        Settings.put("topScore", "1000000");
        crash();
        assertEquals("1000000", Settings.get("topScore"));
        Phone.tap(120, 60, () -> Phone.display().getCurrent() instanceof TextBox);
        ((TextBox) Phone.display().getCurrent()).setString("Cy");
        Phone.command("OK");
        assertEquals("Cy", Settings.get("topName"));
        assertEquals("1000000", Settings.get("topScore"));
        assertTrue(Phone.waitFor(() -> Phone.display().getCurrent() == Display.instance, 3000));
        // The tap at (60,250) opens the score screen. After another run and crash, the tap at
        // (120,210) returns to the main menu.
        Phone.tap(60, 250, () -> screen() instanceof ScoreScreen);
        play();
        lay(new int[0], new int[] {0, 14}, new int[0]);
        crash();
        Phone.tap(120, 210, () -> screen() instanceof MainMenuScreen);
    }

    @Test
    public void i_saveMeAfterAFallOrAMissedTurnRunsOnOverTheTrack() throws Exception {
        // Enough coins to pay for each save-me.
        play();
        GameFlags.totalCoins = 10000;
        // Sixteen platform tiles end in column 16 with code 0 on the first pass and code 3 on the
        // second. Hint code 18 sits in columns 9, 12 and 20.
        int[] platforms = new int[16], hints = new int[20];
        java.util.Arrays.fill(platforms, 1);
        hints[8] = hints[11] = hints[19] = 18;
        for (int i = 0; i < 2; i++) {
            platforms[15] = i == 0 ? 0 : 3;
            lay(platforms, new int[0], hints);
            // The tutorial flag is forced on after lay, so the laid hints are shown.
            GameFlags.showTutorial = true;
            until(300, () -> Player.isDead);
            assertTrue(Phone.waitFor(() -> state() == 105, 5000));
            final LevelBuilder g = GameplayScreen.track.generator;
            // The map column where the run died.
            int count = g.currentMap.count;
            synchronized (Display.instance) {
                HudManager.queue.events.removeAllElements();
            }
            // After the revive the HUD is still empty, and the map is rewound by at most 7
            // columns, back to hint 2.
            Phone.tap(120, 160, () -> state() == 101);
            assertEquals("", texts());
            MapData m = g.currentMap;
            assertTrue(m.count >= count - 7 && m.count <= count && g.hintIndex == 2);
            // The next 59 columns get platform and no obstacle, so the run can go on past the
            // place it died.
            for (int c = m.count + 1; c < m.count + 60; c++) {
                m.map[0][c] = 1;
                m.map[1][c] = 0;
            }
            Phone.set(screen(), "countdown", 0);
            until(150, () -> g.hintIndex == 3);
            // The third hint's text depends on whether touch controls are on.
            assertEquals(GameFlags.touchControls ? "Swipe right/" : "Press 6/", texts());
            // For 100 frames the first pooled tile stays under 5 ahead while the player lives and
            // the run keeps going.
            for (int f = 0; f < 100; f++) {
                Phone.frames(1);
                assertTrue(ahead(TrackManager.pool.get(0)) < 5 && !Player.isDead && state() == 101);
            }
        }
        // Clears the tutorial flag again after the loop forced it on.
        GameFlags.showTutorial = false;
    }
}
