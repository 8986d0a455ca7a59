/*
 * Checks variant A's run rules on tracks built by lay, stepping frames with until and pressing
 * keys under the canvas monitor so each press lands at a known distance. Each case table lists
 * what is laid, the key or start position and the outcome. The tests cover falls on obstacles,
 * coins taken by lane, turns taken once, deaths at gaps and broken platforms, the switch to the
 * next main map and the revive.
 */
package app.game;

import static app.game.Runner.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the run rests on in variant A: collision windows, lane zones, turn tiles, platforms, map switching, revive. */
public class RulesTest {
    /**
     * Codes from GameCanvas's key map: key 2 gives 104 + 1 = 105, key 4 gives 107, key 6 gives 109
     * and key 8 gives 111.
     */
    static final int J = 105, L = 107, R = 109, S = 111;

    @BeforeClass
    public static void begin() throws Exception {
        start();
        assertTrue(Phone.waitFor(() -> GameFlags.font != null, 3000));
        play();
        Display.instance.playerName = "Ann";
    }

    @Test
    public void obstaclesHitOnEnteringTheirWindowUnlessJumpedOrSlidAsTheyNeed() throws Exception {
        // Each case is {obstacle, key, hit}, where key 0 presses nothing.
        int[][] cases = {{13, 0, 1}, {13, S, 1}, {6, J, 0}, {10, J, 1}, {5, S, 0}};
        for (int i = 0; i < cases.length; i++) {
            final Player p = lay(new int[0], new int[] {0, 0, cases[i][0]}, new int[0]);
            final Effect e = (Effect) TrackManager.sprites.elementAt(0);
            synchronized (Display.instance) {
                // The key is pressed once the obstacle is less than its scale plus 1.5 ahead.
                until(300, () -> ahead(e.owner) < e.scale + 1.5f);
                screen().keyPressed(cases[i][1]);
            }
            until(60, () -> Player.hasFallen || ahead(e.owner) < e.scale - e.mesh.halfExtents[2]);
            assertEquals("case " + i, cases[i][2] == 1, Player.hasFallen);
            // With no key the hit comes on entering the window, while the obstacle is still more
            // than scale - 0.25 ahead.
            if (i == 0)
                assertTrue(ahead(e.owner) > e.scale - 0.25f);
        }
    }

    @Test
    public void coinsAreTakenOnlyInTheirLaneZone() throws Exception {
        // Each case is {start x, coin, expected count}; the zone edge lies between 96 and 97 for
        // coin 15 and between 143 and 144 for coin 17.
        int[][] cases = {{96, 15, 3}, {97, 15, 0}, {143, 17, 0}, {144, 17, 3}, {120, 16, 3}};
        for (int i = 0; i < cases.length; i++) {
            Player p = lay(new int[0], new int[0], new int[] {0, 0, cases[i][1]});
            p.start.x = cases[i][0];
            // The map's count reaching 11 means the coins have been passed.
            until(300, () -> GameplayScreen.track.generator.currentMap.count == 11);
            assertEquals("case " + i, cases[i][2], Player.coinCount);
        }
    }

    @Test
    public void turnTilesTurnWithinSixOnlyTheirWaysAndOnce() throws Exception {
        // Each case is {tile, key, dies}: tile 3 kills on R and tile 4 on L, tile 2 is safe with
        // either, and of 19 to 21 only 20 with L kills.
        int[][] cases = {{3, L, 0}, {3, R, 1}, {4, R, 0}, {4, L, 1}, {2, L, 0}, {2, R, 0}, {19, L, 0}, {20, L, 1}, {21, R, 0}};
        for (int i = 0; i < cases.length; i++) {
            final Player p = lay(new int[] {1, 1, 1, 1, 1, cases[i][0]}, new int[0], new int[0]);
            final Actor tile = TrackManager.findTurnTile();
            if (i == 0) {
                // Only the first case first changes lane with key 4, waiting for the switch and
                // its animation to end.
                Phone.press(Canvas.KEY_NUM4, () -> p.isSwitchingLane);
                assertTrue(Phone.waitFor(() -> !p.isSwitchingLane && p.target.currentAnimation == 0, 3000));
            }
            synchronized (Display.instance) {
                // The key comes once the tile is within 6 ahead.
                until(300, () -> ahead(tile) < 6);
                screen().keyPressed(cases[i][1]);
                assertEquals("case " + i, cases[i][2] == 1, Player.isDead);
                float[] heading = Player.surfaceNormal;
                assertNotEquals(0, heading[0], 0);
                // A second press of the same key must leave the same heading array, so a tile
                // turns the player only once.
                screen().keyPressed(cases[i][1]);
                assertSame(heading, Player.surfaceNormal);
            }
        }
    }

    @Test
    public void gapsBrokenPlatformsAndMissingWallsEndTheRun() throws Exception {
        // Each case is {tile, expected pool type, start x, held key, dies}; start x 79 on tile 11
        // and 158 on tile 12 survive where 120 dies. KEY_NUM4 maps to 107 and KEY_NUM7 to 104 + 6
        // = 110.
        int[][] cases = {{0, 0, 120, 0, 1}, {8, 5, 120, 0, 1}, {11, 7, 120, 0, 1}, {11, 7, 79, 0, 0}, {12, 8, 158, 0, 0}, {12, 8, 120, 0, 1},
            {18, 9, 120, Canvas.KEY_NUM4, 1}, {1, 1, 120, Canvas.KEY_NUM4, 0}, {18, 9, 120, Canvas.KEY_NUM7, 1}, {1, 1, 120, Canvas.KEY_NUM7, 0}};
        for (int i = 0; i < cases.length; i++) {
            final int[] c = cases[i];
            final Player p = lay(new int[] {1, 1, 1, 1, c[0], c[0], c[0]}, new int[0], new int[0]);
            p.start.x = c[2];
            until(300, () -> Player.isDead || TrackManager.pool.get(1).type == c[1] && ahead(TrackManager.pool.get(0)) < 1.5f);
            if (c[3] != 0) {
                // The key goes through the canvas, must first set p.end.x, and stays held until
                // the run is decided.
                Phone.display().keyPressed(c[3]);
                assertTrue(Phone.waitFor(() -> p.end.x != 0, 3000));
            }
            until(100, () -> Player.isDead || GameplayScreen.track.generator.currentMap.count == 13);
            Phone.display().keyReleased(c[3]);
            assertEquals("case " + i, c[4] == 1, Player.isDead);
        }
    }

    @Test
    public void mainMapsFollowEachOtherFromTheirStart() throws Exception {
        lay(new int[0], new int[0], new int[0]);
        LevelBuilder b = GameplayScreen.track.generator;
        synchronized (Display.instance) {
            GameFlags.showTutorial = false;
            Phone.call(GameplayScreen.instance, "restartGame");
            Phone.frames(2);
            MapData first = b.mainMap;
            assertSame(first, b.currentMap);
            assertEquals(7, first.count);
            // At count 3997 one advance stays on the map, and the next replaces it with a new main
            // map at count 0.
            first.count = 3997;
            GameplayScreen.track.advance();
            assertSame(first, b.currentMap);
            GameplayScreen.track.advance();
            assertNotSame(first, b.mainMap);
            assertSame(b.mainMap, b.currentMap);
            assertEquals(0, b.currentMap.count);
        }
    }

    @Test
    public void reviveAfterAFallRebuildsTheTrackSevenColumnsBackOnAClearPath() throws Exception {
        lay(new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0}, new int[0], new int[0]);
        // Enough coins to pay for the revive.
        GameFlags.totalCoins = 1000;
        until(300, () -> state() == 105);
        int count = GameplayScreen.track.generator.currentMap.count;
        Phone.tap(120, 160, () -> state() == 101);
        synchronized (Display.instance) {
            assertFalse(Player.isDead);
            // The revive takes the map count back 7 columns and leaves a clear path.
            assertEquals(count - 7, GameplayScreen.track.generator.currentMap.count);
            assertTrue(GameplayScreen.instance.player.isPathClear());
        }
    }
}
