/*
 * Turns track maps into per-column build instructions: each column has three rows, row 0 a
 * platform code, row 1 an obstacle code and row 2 a coin or tutorial-hint code. nextSpawn must run
 * first for a column because it alone advances the track position, after which nextLoad and
 * nextSlot read the same column. Results go into the shared spawn, obstacle and coin objects,
 * which are overwritten in place and returned, so callers must use them before the next call. When
 * the tutorial track runs out play moves to mapTrack, and when a map track runs out a new random
 * map is loaded.
 */
package game;

import app.game.Point;
import game.com.renderedideas.platform.Logger;

public final class LevelBuilder {

    /**
     * Each mesh is built once in the constructor and assigned by reference on every column, so all
     * spawned pieces of one kind share one Mesh3D.
     */
    private Mesh3D straightPlatform;
    private Mesh3D rightPlatform;
    private Mesh3D leftPlatform;
    private Mesh3D bothPlatform;
    private Mesh3D brokenStart;
    private Mesh3D brokenEnd;
    private Mesh3D brokenHalf;
    private Mesh3D brokenHalfRight;
    private Mesh3D straightNoBoundary;
    private Mesh3D leftTurn;
    private Mesh3D rightTurn;
    private Mesh3D bothTurn;
    private Mesh3D noBoundaryStart;
    private Mesh3D treeRight;
    private Mesh3D treeLeft;
    private Mesh3D tree2;
    private Mesh3D rock;
    private Mesh3D crates;
    private Mesh3D barrel;

    private Mesh3D coins;
    /**
     * The constructor does not create these; spawn, obstacle, coin and currentTrack, plus mapTrack
     * when the tutorial is on, must be assigned before the next* methods run.
     */
    SpawnInfo spawn;
    PendingLoad obstacle;
    SpawnSlot coin;
    Track mapTrack;
    /**
     * Loaded only when GameFlags.showTutorial is set, and set to null once the tutorial track is
     * used up.
     */
    Track tutorialTrack;
    Track currentTrack;

    /**
     * Each entry holds the lines of one tutorial hint, indexed by tutorialStep and shown when a
     * row-2 code 18 is reached; this table is used on touch devices.
     */
    private String[][] touchHints =
    {
        {"Swipe to turn"},
        {"Swipe left"},
        {"Swipe right"},
        {"Swipe left", "or right"},
        {"Good job!"},
        {"Swipe up", "to jump"},
        {"Jump again"},
        {"Nice!"},
        {"Swipe down", "to slide"},
        {"Great!"},
        {"Tilt device to", "collect coins"},
        {"You are now", "ready", "", "Good luck!"}
    };

    /**
     * Parallel to touchHints with the same 12 steps in the same order, worded for keypad controls.
     */
    private String[][] keyHints =
    {
        {"Press 4", "or 6", "to turn"},
        {"Press 4"},
        {"Press 6"},
        {"Press 4", "or 6"},
        {"Good job!"},
        {"Press 2", "to jump"},
        {"Jump again"},
        {"Nice!"},
        {"Press 8", "to slide"},
        {"Great!"},
        {"Press 7", "or 9 to", "collect coins"},
        {"You are", "now ready", "", "Good luck!"}
    };

    /**
     * Counts code-18 columns passed, whether shown by nextSlot or skipped by generateNext, so it
     * points at the hint for the next code-18 column.
     */
    int tutorialStep;


    public LevelBuilder() {
        straightPlatform = new Mesh3D("/models/platforms/platform_straight/", null, null, null, null, null);
        // Variants pass an existing mesh's appearances, so each family (bordered, broken,
        // borderless, trees) shares one appearance set with its base mesh.
        rightPlatform = new Mesh3D("/models/platforms/platform_right/", null, straightPlatform.appearances, null, Mesh3D.vector3(1f, 0.97f, 0.75f), null);
        leftPlatform = new Mesh3D("/models/platforms/platform_left/", null, straightPlatform.appearances, null, Mesh3D.vector3(1f, 0.97f, 0.75f), null);
        bothPlatform = new Mesh3D("/models/platforms/platform_both/", null, straightPlatform.appearances, null, Mesh3D.vector3(1.15f, 1f, 0.75f), null);

        brokenStart = new Mesh3D("/models/platforms/platform_broken_start/", null, null, Mesh3D.vector3(0f, -0.1f, -0.05f), Mesh3D.vector3(0.97f, 0.97f, 0.8f), null);
        brokenEnd = new Mesh3D("/models/platforms/platform_broken_end/", null, brokenStart.appearances, Mesh3D.vector3(0f, 0f, 0f), Mesh3D.vector3(0.8f, 0.97f, 0.85f), null);
        brokenHalf = new Mesh3D("/models/platforms/platform_broken_half/", null, brokenStart.appearances, Mesh3D.vector3(-0.18f, -0.05f, 0.1f), Mesh3D.vector3(1f, 1f, 1.4f), null);
        brokenHalf.scale[2] *= 0.9f;
        brokenHalfRight = new Mesh3D("/models/platforms/platform_broken_half_right/", null, brokenStart.appearances, Mesh3D.vector3(0.18f, -0.05f, 0.1f), Mesh3D.vector3(1f, 1f, 1.4f), null);
        brokenHalfRight.scale[2] *= 0.9f;

        straightNoBoundary = new Mesh3D("/models/platforms/platform_straight_no_boundary/", null, null, null, null, null);
        leftTurn = new Mesh3D("/models/platforms/left_turn_no_boundary/", null, straightNoBoundary.appearances, Mesh3D.vector3(-0.1f, 0f, 0f), Mesh3D.vector3(0.92f, 1f, 1f), null);
        rightTurn = new Mesh3D("/models/platforms/right_turn_no_boundary/", null, straightNoBoundary.appearances, Mesh3D.vector3(0.1f, 0f, 0f), Mesh3D.vector3(0.92f, 1f, 1f), null);
        bothTurn = new Mesh3D("/models/platforms/both_turn_no_boundary/", null, straightNoBoundary.appearances, null, null, null);
        noBoundaryStart = new Mesh3D("/models/platforms/no_boundary_start/", null, straightNoBoundary.appearances, Mesh3D.vector3(-0.065f, 0f, 0f), Mesh3D.vector3(1.25f, 1.5f, 1f), null);

        treeRight = new Mesh3D("/models/obstacles/tree_right/", null, null, Mesh3D.vector3(0.15f, 0.25f, 0f), Mesh3D.vector3(3f, 3f, 1f), null);
        treeLeft = new Mesh3D("/models/obstacles/tree_left/", null, treeRight.appearances, Mesh3D.vector3(-0.15f, 0.25f, 0f), Mesh3D.vector3(3f, 3f, 1f), null);
        tree2 = new Mesh3D("/models/obstacles/tree2/", null, null, Mesh3D.vector3(0f, 0.35f, 0f), Mesh3D.vector3(2f, 2f, 2f), null);
        rock = new Mesh3D("/models/obstacles/rock/", null, null, null, Mesh3D.vector3(2.5f, 2f, 2f), null);
        rock.scale[2] *= 0.6f;
        crates = new Mesh3D("/models/obstacles/crates/", null, null, null, Mesh3D.vector3(0.7f, 0.7f, 0.7f), null);
        barrel = new Mesh3D("/models/obstacles/barrel/", null, null, null, Mesh3D.vector3(0.7f, 0.7f, 0.7f), null);
        coins = new Mesh3D("/models/pickups/coins/", null, null, null, Mesh3D.vector3(0.2f, 0.2f, 0.2f), null);
        coins.scale[2] *= 2;
        // Otherwise tutorialTrack stays null.
        if (GameFlags.showTutorial) {
            tutorialTrack = new Track(210, 3, 1, "/maps/tutorial.dat");
        }
    }

    // moves through one column of the map without building it or showing its hint
    final void generateNext() {
        nextSpawn();
        nextLoad();
        // Matches the increment nextSlot makes for code 18, so skipping a column keeps later hints
        // aligned with their steps.
        if (currentTrack.data[2][currentTrack.position] == 18)
            tutorialStep++;
    }

    final SpawnInfo nextSpawn() {
        currentTrack.advance(1);
        // Once the position reaches scale columns before limit, the current track counts as used
        // up and is replaced before any row is read.
        if (currentTrack.position >= currentTrack.limit - currentTrack.scale) {
            // The first exhaustion after a tutorial switches to the assigned mapTrack, drops the
            // tutorial track and turns the tutorial flag off, so the next exhaustion loads a fresh
            // map.
            if (GameFlags.showTutorial) {
                currentTrack = mapTrack;
                tutorialTrack = null;
                GameFlags.showTutorial = false;
                Logger.log("showTutorial", "" + GameFlags.showTutorial);
            } else {
                // Adds 1 to randomInt(3) to form the map file number, and builds a new Track each
                // time rather than rewinding the old one.
                int rnd = PlatformUtils.randomInt(3) + 1;
                mapTrack = new Track(4000, 3, 1, "/maps/map" + rnd + ".dat");
                currentTrack = mapTrack;
            }
        }
        // Translates the map's platform code into an internal spawn type, e.g. code 3 becomes type
        // 2 (left platform) and code 2 becomes type 4 (both sides); an unlisted code leaves
        // spawn.type from the previous column.
        switch (currentTrack.data[0][currentTrack.position]) {
            case 1: // Straight
                spawn.type = 1;
                break;
            case 3:
                spawn.type = 2;
                break;
            case 2:
                spawn.type = 4;
                break;
            case 4:
                spawn.type = 3;
                break;
            case 0: // Broken start
                spawn.type = 0;
                break;
            case 8:
                spawn.type = 5;
                break;
            case 9: // Broken end
                spawn.type = 6;
                break;
            case 11:
                spawn.type = 7;
                break;
            case 12:
                spawn.type = 8;
                break;
            case 18: // Straight No boundary
                spawn.type = 9;
                break;
            case 19: // Left No boundary
                spawn.type = 10;
                break;
            case 20: // Right No boundary
                spawn.type = 11;
                break;
            case 21: // Both No boundary
                spawn.type = 12;
                break;
            case 22: // No boundary start
                spawn.type = 14;
                break;

        }
        // Reset each column so only type 5, the broken-start variant, carries a nonzero 0.5.
        spawn.speed = 0f;
        switch (spawn.type) {
            // Type 0 uses layout -1 and, unlike the others, leaves spawn.active as the previous
            // column set it.
            case 0:
                spawn.model = brokenStart;
                spawn.layout = -1;
                break;
            case 1:
                spawn.model = straightPlatform;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 2:
                spawn.model = leftPlatform;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 3:
                spawn.model = rightPlatform;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 4:
                spawn.model = bothPlatform;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 5:
                spawn.model = brokenStart;
                spawn.layout = 0;
                spawn.speed = 0.5f;
                spawn.active = true;
                break;
            case 6:
                spawn.model = brokenEnd;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 7:
                spawn.model = brokenHalf;
                spawn.layout = 0;
                spawn.active = true;
                break;
            case 8:
                spawn.model = brokenHalfRight;
                spawn.layout = 0;
                spawn.active = true;
                break;
            // Borderless pieces set active to false, while types 1 to 8 set it to true.
            case 9:
                spawn.model = straightNoBoundary;
                spawn.layout = 0;
                spawn.active = false;
                break;
            case 10:
                spawn.model = leftTurn;
                spawn.layout = 0;
                spawn.active = false;
                break;
            case 11:
                spawn.model = rightTurn;
                spawn.layout = 0;
                spawn.active = false;
                break;
            case 12:
                spawn.model = bothTurn;
                spawn.layout = 0;
                spawn.active = false;
                break;
            case 14:
                spawn.model = noBoundaryStart;
                // Code 22 draws the no-boundary start mesh but callers see type 9, the same as a
                // borderless straight.
                spawn.type = 9;
                spawn.layout = 0;
                spawn.active = false;
                break;
        }
        return spawn;
    }

    final PendingLoad nextLoad() {
        // Row 1 maps to obstacle codes 101 to 106, or -1 for none; codes not listed keep the
        // previous column's value.
        switch (currentTrack.data[1][currentTrack.position]) {
            case 0: // No obstacles
                obstacle.count = -1;
                break;
            case 5:
                obstacle.count = 103;
                break;
            case 6:
                obstacle.count = 101;
                break;
            case 7:
                obstacle.count = 102;
                break;
            case 10: // Rock
                obstacle.count = 104;
                break;
            case 13: // Crates
                obstacle.count = 105;
                break;
            case 14: // barrel
                obstacle.count = 106;
                break;
        }
        // Count -1 matches no case, so parent, index and time keep the previous obstacle's values;
        // count alone tells whether this column has one.
        switch (obstacle.count) {

            case 101:
                obstacle.parent = treeRight;
                obstacle.index = 0;
                obstacle.time = 2.7f;
                break;
            case 102:
                obstacle.parent = treeLeft;
                obstacle.index = 0;
                obstacle.time = 2.7f;
                break;
            case 103:
                obstacle.parent = tree2;
                obstacle.index = 0;
                obstacle.time = 2.6f;
                break;
            case 104:
                obstacle.parent = rock;
                obstacle.index = 0;
                obstacle.time = 2.8f;
                break;
            case 105:
                obstacle.parent = crates;
                obstacle.index = 0;
                obstacle.time = 3.2f;
                break;
            case 106: // barrel
                obstacle.parent = barrel;
                obstacle.index = 0;
                obstacle.time = 3.2f;
                break;
        }
        return obstacle;
    }

    final SpawnSlot nextSlot() {
        // Row 2 holds coin codes 15 to 17, the hint marker 18, or 0 for nothing; unlisted codes
        // keep the previous coin.type.
        switch (currentTrack.data[2][currentTrack.position]) {

            case 0:
                coin.type = -1;
                break;
            case 16:
                coin.type = 202;
                break;
            case 15:
                coin.type = 201;
                break;
            case 17:
                coin.type = 203;
                break;
            case 18:
                // A hint column carries no coins; it queues the current step's hint lines and then
                // moves tutorialStep on.
                coin.type = -1;
                if (GameFlags.touch) {
                    for (int i = 0; i < touchHints[tutorialStep].length; i++) {
                        String line = "" + touchHints[tutorialStep][i];

                        // Lines are queued only while the tutorial is on and the player has not
                        // ended, crashed or hit a wall, but the step still advances when they are
                        // suppressed.
                        if (GameFlags.showTutorial && !Player.isEnded && !Player.isCrashing && !Player.hasHitWall) {
                            // Each line is centered and stacked from one third of the screen
                            // height: with width 240 and an 80-pixel line, x is 120 - 40 = 80, and
                            // line i sits i line-heights lower.
                            Notifier.messages.addItem(line, 2, new Point(Display.width / 2 - GameplayScreen.font.stringWidth(line) / 2, Display.height / 3 + GameplayScreen.font.getLineHeight() * i), new Point(0, -350));
                        }
                    }
                } else {
                    for (int i = 0; i < keyHints[tutorialStep].length; i++) {
                        String line = "" + keyHints[tutorialStep][i];
                        if (GameFlags.showTutorial && !Player.isEnded && !Player.isCrashing && !Player.hasHitWall) {
                            Notifier.messages.addItem(line, 2, new Point(Display.width / 2 - GameplayScreen.font.stringWidth(line) / 2, Display.height / 3 + GameplayScreen.font.getLineHeight() * i), new Point(0, -350));
                        }
                    }
                }
                tutorialStep++;
                break;
        }
        // The three coin rows differ only in offsetY, 0 for 202, -0.45 for 201 and 0.45 for 203;
        // each places 3 coins at offsetX 0.7 with speed -1. Type -1 leaves the other fields
        // untouched.
        switch (coin.type) {
            case -1:
                break;

            case 202:
                coin.model = coins;
                coin.layout = 0;
                coin.speed = -1f;
                coin.offsetX = 0.7f;
                coin.count = 3;
                coin.offsetY = 0f;
                break;
            case 201:
                coin.model = coins;
                coin.layout = 0;
                coin.speed = -1f;
                coin.offsetX = 0.7f;
                coin.count = 3;
                coin.offsetY = -0.45f;
                break;
            case 203:
                coin.model = coins;
                coin.layout = 0;
                coin.speed = -1f;
                coin.offsetX = 0.7f;
                coin.count = 3;
                coin.offsetY = 0.45f;
                break;
        }

        return coin;
    }
}
