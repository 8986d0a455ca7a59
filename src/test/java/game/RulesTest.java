/*
 * Pins down the run's rules by calling game code directly while holding the canvas lock, so no
 * frame of the game loop runs between setup and check. fresh() rebuilds a straight track, resets
 * the player and switches the monster off before each case. at() and mesh() build obstacles and
 * coins at a chosen depth from the map generator's meshes. The tests cover collision windows, lane
 * zones, side walls, turn tiles, the switch from tutorial to map tracks, and the doubling revive
 * price.
 */
package game;

import static game.Driver.*;
import static org.junit.Assert.*;

import harness.Phone;

import javax.microedition.m3g.Transform;

import org.junit.BeforeClass;
import org.junit.Test;

import game.com.renderedideas.platform.Logger;

/** The rules the run rests on in variant B, stepped frame by frame under the canvas lock. */
public class RulesTest {
    static GameplayScreen run;
    static Player player;

    @BeforeClass
    public static void begin() throws Exception {
        start();
        Display.instance.topName = "Ann";
        run = run(false);
        player = run.player;
    }

    /** A new straight world with the player back at the start and the monster gone. */
    static void fresh() {
        GameplayScreen.track.reset();
        // Makes the first seven tiles type 1, so the track ahead is straight before a test changes
        // a single tile.
        for (int i = 0; i < 7; i++)
            GameWorld.spriteList.tileAt(i).type = 1;
        player.reset();
        player.invulnerableFrames = 0;
        run.obstacles.isActive = false;
    }

    static Entity at(float depth) {
        Entity e = new Entity(null, new Transform(), 0, 1);
        Mesh3D.setZ(e.transform, -depth);
        return e;
    }

    static Mesh3D mesh(String name) throws Exception {
        return Phone.field(GameplayScreen.track.mapGenerator, name);
    }

    @Test
    public void collisionWindowsOfObstacles() throws Exception {
        // obstacle id and mesh, player animation (0 run, 1 jump, 2 slide) and height, depth (-1 before, 0 in, 1 past the window), ends the run
        Object[][] cases = {{101, "treeRight", 0, 249, 0, true}, {101, "treeRight", 1, 200, 0, false}, {101, "treeRight", 1, 215, 0, true},
                {102, "treeLeft", 1, 200, 0, false}, {105, "crates", 1, 200, 0, false}, {106, "barrel", 1, 200, 0, false},
                {101, "treeRight", 2, 249, 0, true}, {103, "tree2", 2, 249, 0, false}, {104, "rock", 2, 249, 0, false},
                {104, "rock", 1, 200, 0, true}, {104, "rock", 0, 249, -1, false}, {104, "rock", 0, 249, 1, false}};
        // Each case starts from fresh(), adds one obstacle straight to GameWorld.objects and lets
        // a single update decide, so no earlier obstacle, animation or end flag carries over.
        synchronized (Display.instance) {
            for (int i = 0; i < cases.length; i++) {
                Object[] c = cases[i];
                fresh();
                Mesh3D m = mesh((String) c[1]);
                // Placement from the mesh depth s: k = 0 gives 3 - s/2, k = -1 gives 3.05 just
                // before the window, and k = 1 gives 3 - s - 0.05 just past it. For s = 1 these
                // are 2.5, 3.05 and 1.95.
                float depth = 3 - m.scale[2] / 2 - (Integer) c[4] * (m.scale[2] / 2 + 0.05f);
                GameWorld.objects.addElement(new Obstacle(m, (Integer) c[0], 0, at(depth), 3));
                player.target.setAnimation((Integer) c[2], false, -1);
                // first.y is the height from the table. For example, a jump at 200 clears the
                // right-hand tree, but a jump at 215 does not.
                player.first.y = (Integer) c[3];
                player.update();
                assertEquals("case " + i, c[5], Player.isEnded);
            }
            fresh();
            GameWorld.objects.addElement(new Obstacle(mesh("rock"), 104, 0, at(2.9f), 3));
            // One invulnerable frame lets an update beside a rock at depth 2.9 pass without ending
            // the run.
            player.invulnerableFrames = 1;
            player.update();
            assertFalse(Player.isEnded);
        }
    }

    @Test
    public void laneZonesForCoinsWallsAndEdges() throws Exception {
        // player x, coin lane, collected
        int[][] coins = {{96, 201, 1}, {97, 201, 0}, {97, 202, 1}, {143, 202, 1}, {144, 202, 0}, {144, 203, 1}};
        // Lanes split at x 96/97 and 143/144: x 96 takes a lane 201 coin, x 97 and 143 take a lane
        // 202 coin, and x 144 takes a lane 203 coin, each by the single update after the coin is
        // placed at depth 2.95.
        synchronized (Display.instance) {
            for (int i = 0; i < coins.length; i++) {
                fresh();
                float[] ahead = {0, 0, -1};
                GameWorld.sprites.addElement(new PlatformUtils(mesh("coins"), coins[i][1], 0, at(2.95f), 0, 0, ahead));
                player.first.x = coins[i][0];
                player.update();
                assertEquals("coin " + i, coins[i][2], Player.pickupCount);
            }
            fresh();
            player.second.x = -10;
            player.first.x = 80;
            player.update();
            assertEquals(80, player.first.x);
            // With tile 1 inactive, x 58 is pulled back to 48 on the first update, and only the
            // next update sets isCrashing.
            GameWorld.spriteList.tileAt(1).active = false;
            player.first.x = 58;
            player.update();
            assertEquals(48, player.first.x);
            assertFalse(Player.isCrashing);
            player.update();
            assertTrue(Player.isCrashing);
            // The same left turn on straight tiles ends the run only when the monster is active;
            // up to ten updates are stepped while the turn lasts. A right turn then settles at x
            // 158 with animation 3.
            for (int monster = 0; monster < 2; monster++) {
                fresh();
                run.obstacles.isActive = monster == 1;
                player.turnLeft();
                for (int i = 0; i < 10 && player.isTurning && !Player.isEnded; i++)
                    player.update();
                assertEquals(monster == 1, Player.isEnded);
            }
            fresh();
            player.turnRight();
            for (int i = 0; i < 10 && player.isTurning; i++)
                player.update();
            assertEquals(158, player.first.x);
            assertEquals(3, player.target.currentAnimation);
        }
    }

    /** Turns left (or right) with a tile of the type at the depth as tile 1; true when the turn was taken. */
    static boolean turn(boolean left, int type, float depth) {
        fresh();
        Entity tile = GameWorld.spriteList.tileAt(1);
        tile.type = type;
        Mesh3D.setZ(tile.transform, -depth);
        if (left)
            player.turnLeft();
        else
            player.turnRight();
        // A taken turn points the normal away from z, so its z part becomes 0.
        return Player.surfaceNormal[2] == 0;
    }

    @Test
    public void turnTilesTakeTheirTurnsOnceAndCrashTheOtherWay() throws Exception {
        synchronized (Display.instance) {
            // Tile types by turn: 2 and 10 allow left, 3 and 11 allow right, and 4 and 12 allow
            // either. A turn the wrong way is still taken but crashes. The either-way tiles are
            // checked at depth 6, where the normal's x ends at -1 for left and 1 for right.
            int[] leftOnly = {2, 10}, rightOnly = {3, 11}, both = {4, 12};
            for (int i = 0; i < 2; i++) {
                assertTrue(turn(true, leftOnly[i], 5) && !Player.isCrashing);
                assertTrue(turn(false, leftOnly[i], 5) && Player.isCrashing);
                assertTrue(turn(false, rightOnly[i], 5) && !Player.isCrashing);
                assertTrue(turn(true, rightOnly[i], 5) && Player.isCrashing);
                assertTrue(turn(true, both[i], 6) && !Player.isCrashing && Player.surfaceNormal[0] == -1);
                assertTrue(turn(false, both[i], 6) && !Player.isCrashing && Player.surfaceNormal[0] == 1);
            }
            // Depth 6.1 is too far for type 4, and type 9 allows no turn; in both cases the player
            // is left turning without a new direction.
            assertFalse(turn(true, 4, 6.1f));
            assertTrue(player.isTurning);
            assertFalse(turn(true, 9, 5));
            assertTrue(player.isTurning);
            fresh();
            Entity tile = GameWorld.spriteList.tileAt(3);
            tile.type = 2;
            Mesh3D.setZ(tile.transform, -5);
            // A tile whose turn is already used, here tile 3 at depth 5, is skipped, and the
            // normal stays on -z.
            tile.turnUsed = true;
            player.turnLeft();
            assertTrue(player.isTurning && Player.surfaceNormal[2] == -1);
        }
    }

    @Test
    public void mapsSwitchAtTheirEnd() throws Exception {
        synchronized (Display.instance) {
            GameFlags.showTutorial = true;
            LevelBuilder b = new LevelBuilder();
            b.spawn = new SpawnInfo();
            // The tutorial is on, the map track has 4000 columns and the tutorial track sits at
            // position 207. One spawn keeps the tutorial; the next switches to the map, drops the
            // tutorial and stores showTutorial as false.
            b.mapTrack = new Track(4000, 3, 1, "/maps/map1.dat");
            b.currentTrack = b.tutorialTrack;
            b.currentTrack.position = 207;
            b.nextSpawn();
            assertSame(b.tutorialTrack, b.currentTrack);
            b.nextSpawn();
            assertSame(b.mapTrack, b.currentTrack);
            assertNull(b.tutorialTrack);
            assertFalse(GameFlags.showTutorial);
            assertEquals("false", Logger.get("showTutorial"));
            Track map = b.mapTrack;
            // At 3997 of 4000, one spawn still uses the map; the next puts a new map track at
            // position 0 in its place.
            map.position = 3997;
            b.nextSpawn();
            assertSame(map, b.currentTrack);
            b.nextSpawn();
            assertNotSame(map, b.currentTrack);
            assertSame(b.mapTrack, b.currentTrack);
            assertEquals(0, b.currentTrack.position);
        }
    }

    @Test
    public void revivePriceDoublesUpToItsCapAndMustBeExceeded() throws Exception {
        synchronized (Display.instance) {
            fresh();
            // Six revives from 20000 coins cost 200, 400, 800, 1600, 3200 and 3200, 9400 in all;
            // the tap at (120, 160) buys each one.
            int[] prices = {200, 400, 800, 1600, 3200, 3200};
            GameFlags.totalCoins = 20000;
            for (int i = 0; i < prices.length; i++) {
                int coins = GameFlags.totalCoins;
                run.onCoinsCollected();
                assertEquals(REVIVE, state());
                run.onPointerPressed(120, 160);
                assertEquals(PLAY, state());
                assertEquals(prices[i], coins - GameFlags.totalCoins);
            }
            // Exactly 3200 coins is not enough at the capped price, so the run goes to game over.
            GameFlags.totalCoins = 3200;
            run.onCoinsCollected();
            assertEquals(GAMEOVER, state());
            // Restarting from game over resets the price: 201 coins now beat 200, and the revive
            // offer lasts 49 updates and ends on the 50th.
            run.onPointerPressed(100, 165);
            Phone.frames(2);
            GameFlags.totalCoins = 201;
            run.onCoinsCollected();
            for (int i = 0; i < 49; i++)
                run.update();
            assertEquals(REVIVE, state());
            run.update();
            assertEquals(GAMEOVER, state());
        }
    }
}
