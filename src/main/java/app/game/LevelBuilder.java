/*
 * Turns a level map into a stream of platform, obstacle and pickup descriptions. The constructor
 * loads each mesh once and passes related meshes the appearances of one already built; the
 * tutorial map is loaded only while the tutorial flag is set. Per map column, nextPlatform ticks
 * the map and may swap in a new one, then nextObstacle and nextPickup read rows 1 and 2 of that
 * same column. Each method refills and returns one shared object, so callers must copy what they
 * need before the next call. Pickup code 18 also queues tutorial hints on the HUD.
 */
package app.game;

import game.com.renderedideas.platform.Settings;

public final class LevelBuilder
{
    /////////////////////////////////////////
    /// PLATFORMS
    /////////////////////////////////////////

    private Mesh3D straightPlatform;
    private Mesh3D rightTurnPlatform;
    private Mesh3D leftTurnPlatform;
    private Mesh3D bothTurnPlatform;
    private Mesh3D brokenStartPlatform;
    private Mesh3D brokenEndPlatform;
    private Mesh3D brokenHalfPlatform;
    private Mesh3D brokenHalfRightPlatform;
    private Mesh3D straightNoBoundaryPlatform;
    private Mesh3D leftTurnNoBoundaryPlatform;
    private Mesh3D rightTurnNoBoundaryPlatform;
    private Mesh3D bothTurnNoBoundaryPlatform;
    private Mesh3D noBoundaryStartPlatform;

    /////////////////////////////////////////
    /// OBSTACLES
    /////////////////////////////////////////

    private Mesh3D treeRight;
    private Mesh3D treeLeft;
    private Mesh3D tree;
    private Mesh3D rock;
    private Mesh3D crates;
    private Mesh3D barrel;

    /////////////////////////////////////////
    /// PICKUPS
    /////////////////////////////////////////

    private Mesh3D coin;

    ///////////////////////////////
    //Components Recycling stuff //
    ///////////////////////////////

    TileData platformState;
    /**
     * These are the shared output objects that the next methods overwrite and return. The
     * constructor does not create them, so they must be assigned before the first call.
     */
    MotionState obstacleState;
    CoinPickup pickupState;

    /////////////////////////////////////////
    /// MAPS
    /////////////////////////////////////////

    MapData mainMap;
    MapData tutorialMap;
    /**
     * nextPlatform replaces this with mainMap whenever the current map runs out.
     */
    MapData currentMap;

    ///////////////////////////////
    //Hints System               //
    ///////////////////////////////

    private String[][] touchHints = { { "Swipe to turn" }, { "Swipe left" }, {"Swipe right" },
        { "Swipe left" , "or right" }, { "Good job!" }, {"Swipe up" , "to jump" }, { "Jump again" }, { "Nice!" },
        {"Swipe down" , "to slide" }, { "Great!" }, { "Tilt device to" , "collect coins" } , { "You are now" , "ready" , "" , "Good luck!" } };

    /**
     * Parallel to touchHints, both tables have twelve entries chosen by hintIndex. Line counts
     * differ per entry (entry 0 has one touch line and three key lines), so nextPickup takes the
     * length from the table in use.
     */
    private String[][] keyHints = { { "Press 4" , "or 6" , "to turn" }, { "Press 4" }, {"Press 6" },
        { "Press 4" , "or 6" }, { "Good job!" }, {"Press 2" , "to jump" }, { "Jump again" }, { "Nice!" },
        {"Press 8" , "to slide" }, { "Great!" }, { "Press 7" , "or 9 to" , "collect coins" } , { "You are" , "now ready" , "" , "Good luck!" } };

    /**
     * Counts the hint markers (code 18) consumed so far by nextPickup or step. It must stay below
     * 12 to index the tables.
     */
    int hintIndex;


    // Constructor - Load all assets
    public LevelBuilder()
    {

        // Platforms

        straightPlatform = new Mesh3D("/models/platforms/platform_straight/", null, null, null, null, null);
        // The turn pieces are passed straightPlatform's appearances, so that mesh has to be built
        // first.
        rightTurnPlatform = new Mesh3D("/models/platforms/platform_right/", null, straightPlatform.appearances, null, Mesh3D.vector3(1.0f, 0.97f, 0.75f), null);
        leftTurnPlatform = new Mesh3D("/models/platforms/platform_left/", null, straightPlatform.appearances, null, Mesh3D.vector3(1.0f, 0.97f, 0.75f), null);
        bothTurnPlatform = new Mesh3D("/models/platforms/platform_both/", null, straightPlatform.appearances, null, Mesh3D.vector3(1.15f, 1.0f, 0.75f), null);
        brokenStartPlatform = new Mesh3D("/models/platforms/platform_broken_start/", null, null, Mesh3D.vector3(0.0f, -0.1f, -0.05f), Mesh3D.vector3(0.97f, 0.97f, 0.8f), null);
        // The broken pieces take brokenStartPlatform's appearances, which is why
        // brokenStartPlatform is created before them.
        brokenEndPlatform = new Mesh3D("/models/platforms/platform_broken_end/", null, brokenStartPlatform.appearances, Mesh3D.vector3(0.0f, 0.0f, 0.0f), Mesh3D.vector3(0.8f, 0.97f, 0.85f), null);
        brokenHalfPlatform = new Mesh3D("/models/platforms/platform_broken_half/", null, brokenStartPlatform.appearances, Mesh3D.vector3(-0.18f, -0.05f, 0.1f), Mesh3D.vector3(1.0f, 1.0f, 1.4f), null);
        // Only the z half-extent changes after loading: multiplying by 0.9 trims it by a tenth, on
        // both half-broken pieces.
        brokenHalfPlatform.halfExtents[2] *= 0.9f;
        brokenHalfRightPlatform = new Mesh3D("/models/platforms/platform_broken_half_right/", null, brokenStartPlatform.appearances, Mesh3D.vector3(0.18f, -0.05f, 0.1f), Mesh3D.vector3(1.0f, 1.0f, 1.4f), null);
        brokenHalfRightPlatform.halfExtents[2] *= 0.9f;
        straightNoBoundaryPlatform = new Mesh3D("/models/platforms/platform_straight_no_boundary/", null, null, null, null, null);
        // The no-boundary set takes its appearances from straightNoBoundaryPlatform, built just
        // above.
        leftTurnNoBoundaryPlatform = new Mesh3D("/models/platforms/left_turn_no_boundary/", null, straightNoBoundaryPlatform.appearances, Mesh3D.vector3(-0.1f, 0.0f, 0.0f), Mesh3D.vector3(0.92f, 1.0f, 1.0f), null);
        rightTurnNoBoundaryPlatform = new Mesh3D("/models/platforms/right_turn_no_boundary/", null, straightNoBoundaryPlatform.appearances, Mesh3D.vector3(0.1f, 0.0f, 0.0f), Mesh3D.vector3(0.92f, 1.0f, 1.0f), null);
        bothTurnNoBoundaryPlatform = new Mesh3D("/models/platforms/both_turn_no_boundary/", null, straightNoBoundaryPlatform.appearances, null, null, null);
        noBoundaryStartPlatform = new Mesh3D("/models/platforms/no_boundary_start/", null, straightNoBoundaryPlatform.appearances, Mesh3D.vector3(-0.065f, 0.0f, 0.0f), Mesh3D.vector3(1.25f, 1.5f, 1.0f), null);

        // Obstacles
        treeRight = new Mesh3D("/models/obstacles/tree_right/", null, null, Mesh3D.vector3(0.15f, 0.25f, 0.0f), Mesh3D.vector3(3.0f, 3.0f, 1.0f), null);
        // treeLeft reuses treeRight's appearances, and its fourth argument mirrors treeRight's x
        // value of 0.15.
        treeLeft = new Mesh3D("/models/obstacles/tree_left/", null, treeRight.appearances, Mesh3D.vector3(-0.15f, 0.25f, 0.0f), Mesh3D.vector3(3.0f, 3.0f, 1.0f), null);
        tree = new Mesh3D("/models/obstacles/tree2/", null, null, Mesh3D.vector3(0.0f, 0.35f, 0.0f), Mesh3D.vector3(2.0f, 2.0f, 2.0f), null);
        rock = new Mesh3D("/models/obstacles/rock/", null, null, null, Mesh3D.vector3(2.5f, 2.0f, 2.0f), null);
        // The rock's z half-extent is cut to 60 percent, while the coin's further down is doubled.
        rock.halfExtents[2] *= 0.6f;
        crates = new Mesh3D("/models/obstacles/crates/", null, null, null, Mesh3D.vector3(0.7f, 0.7f, 0.7f), null);
        barrel = new Mesh3D("/models/obstacles/barrel/", null, null, null, Mesh3D.vector3(0.7f, 0.7f, 0.7f), null);

        // Pickups
        coin = new Mesh3D("/models/pickups/coins/", null, null, null, Mesh3D.vector3(0.2f, 0.2f, 0.2f), null);
        coin.halfExtents[2] *= 2.0f;

        // Load Tutorial level
        if (GameFlags.showTutorial)
            tutorialMap = new MapData(210, 3, 1, "/maps/tutorial.dat" );
    }

    // Get next platform
    final TileData nextPlatform()
    {

        // Check for end of level
        currentMap.tick(1);
        // Both this check and the read of map[0] below use count after tick(1). The swap happens
        // step columns before total: with a total of 100 and a step of 3, a count of 97 triggers
        // it.
        if (currentMap.count >= currentMap.total - currentMap.step)
        {
            // Ending the tutorial moves on to mainMap, drops the tutorial map and records the flag
            // in Settings as the string false.
            if (GameFlags.showTutorial)
            {
                currentMap = mainMap;
                tutorialMap = null;
                GameFlags.showTutorial = false;
                Settings.put("showTutorial", GameFlags.showTutorial + "");
            }

            else
            {
                // randomInt(3) + 1 picks the file number, so a result of 1 loads /maps/map2.dat. A
                // new MapData is built each time rather than rewinding the old one.
                int temp = PlatformService.randomInt(3) + 1;
                mainMap = new MapData(4000, 3, 1, "/maps/map" + temp + ".dat");
                currentMap = mainMap;

            }
        }

        // Check next platform
        switch (currentMap.map[0][currentMap.count]) {
            // Row 0 codes map to platform types out of order (for example, 2 gives type 4 and 3
            // gives type 2). A code not listed leaves the previous type, so that platform repeats.
            case 0: platformState.type = 0; break;
            case 1: platformState.type = 1; break;
            case 2: platformState.type = 4; break;
            case 3: platformState.type = 2; break;
            case 4: platformState.type = 3; break;
            case 8: platformState.type = 5; break;
            case 9: platformState.type = 6; break;
            case 11: platformState.type = 7; break;
            case 12: platformState.type = 8; break;
            case 18: platformState.type = 9; break;
            case 19: platformState.type = 10; break;
            case 20: platformState.type = 11; break;
            case 21: platformState.type = 12; break;
            case 22: platformState.type = 14; break;
        }

        // Build platform based on type
        platformState.offset = 0.0f;
        // offset is reset on every call because only type 5 sets it. flag is not reset, so type 0
        // keeps whatever value the previous platform left.
        switch (platformState.type) {
            // Type 0 reuses the broken-start mesh with rotation -1 and leaves flag unchanged.
            case 0: platformState.model = brokenStartPlatform; platformState.rotation = -1; break;
            case 1: platformState.model = straightPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 2: platformState.model = leftTurnPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 3: platformState.model = rightTurnPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 4: platformState.model = bothTurnPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 5: platformState.model = brokenStartPlatform; platformState.rotation = 0; platformState.offset = 0.5f; platformState.flag = true; break;
            case 6: platformState.model = brokenEndPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 7: platformState.model = brokenHalfPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 8: platformState.model = brokenHalfRightPlatform; platformState.rotation = 0; platformState.flag = true; break;
            case 9: platformState.model = straightNoBoundaryPlatform; platformState.rotation = 0; platformState.flag = false; break;
            case 10: platformState.model = leftTurnNoBoundaryPlatform; platformState.rotation = 0; platformState.flag = false; break;
            case 11: platformState.model = rightTurnNoBoundaryPlatform; platformState.rotation = 0; platformState.flag = false; break;
            case 12: platformState.model = bothTurnNoBoundaryPlatform; platformState.rotation = 0; platformState.flag = false; break;
            // Code 22 becomes type 14, which loads the start mesh but then reports type 9, the
            // same type as code 18.
            case 14: platformState.model = noBoundaryStartPlatform; platformState.type = 9; platformState.rotation = 0; platformState.flag = false; break;
            default: break;
        }

        return platformState;
    }

    // Move through one column of the map without building it or showing its hint
    final void step()
    {
        // nextPlatform must run first, because it ticks the map and may switch it, and the row
        // reads after it use the updated count.
        nextPlatform();
        nextObstacle();
        // hintIndex is bumped here because nextPickup, which normally advances it on code 18, is
        // skipped. This keeps later hints matched to their markers.
        if (currentMap.map[2][currentMap.count] == 18)
            hintIndex++;
    }

    // Get next obstacle
    final MotionState nextObstacle() {

        // Get current obstacle ID
        switch (currentMap.map[1][currentMap.count]) {
            // Row 1 codes become obstacle levels 101 to 106, or -1 for code 0; an unlisted code
            // keeps the previous level.
            case 0: obstacleState.level = -1; break;
            case 5: obstacleState.level = 103; break;
            case 6: obstacleState.level = 101; break;
            case 7: obstacleState.level = 102; break;
            case 10: obstacleState.level = 104; break;
            case 13: obstacleState.level = 105; break;
            case 14: obstacleState.level = 106; break;
        }

        // Build next obstacle
        switch (obstacleState.level)   {
            // For level -1 no case matches, so owner, id and speed keep the last obstacle's
            // values, and callers must check level before using them.
            case 101: obstacleState.owner = treeRight; obstacleState.id = 0; obstacleState.speed = 2.7f; break;
            case 102: obstacleState.owner = treeLeft; obstacleState.id = 0; obstacleState.speed = 2.7f; break;
            case 103: obstacleState.owner = tree; obstacleState.id = 0; obstacleState.speed = 2.6f; break;
            case 104: obstacleState.owner = rock; obstacleState.id = 0; obstacleState.speed = 2.8f; break;
            case 105: obstacleState.owner = crates; obstacleState.id = 0; obstacleState.speed = 3.2f; break;
            case 106: obstacleState.owner = barrel; obstacleState.id = 0; obstacleState.speed = 3.2f; break;
            default: break;
        }

        return obstacleState;
    }

    final CoinPickup nextPickup() {

        // Get current pickup ID
        switch (currentMap.map[2][currentMap.count])   {
            // Row 2 of the same column: codes 15 to 17 are coins, 18 is a hint marker and 0 clears
            // the pickup. Unlisted codes keep the previous id.
            case 0: pickupState.id = -1; break;
            case 15: pickupState.id = 201; break;
            case 16: pickupState.id = 202; break;
            case 17: pickupState.id = 203; break;
            case 18: { pickupState.id = -1; //hint system
                // The line count comes from whichever table will be read, since an entry's length
                // differs between touch and key hints.
                int lengthHint = touchHints[hintIndex].length;
                if (!GameFlags.touchControls)
                    lengthHint = keyHints[hintIndex].length;

                // Each line is centred and stacked down from a third of the height. On a 240 by
                // 320 display, a 100-wide line with i = 1 starts at x 70 and y 106 plus one line
                // height.
                for (int i = 0 ; i < lengthHint ; i++) {
                    String myHint;
                    if (!GameFlags.touchControls)
                        myHint = keyHints[hintIndex][i];
                    else
                        myHint = touchHints[hintIndex][i];

                    // Hints are queued only during the tutorial, and only while the player has not
                    // fallen, died or got a crash pending.
                    if (GameFlags.showTutorial && !Player.hasFallen && !Player.isDead && !Player.crashPending)
                        HudManager.queue.enqueue(myHint, 2, new Point(Display.width / 2 - GameplayScreen.font.measureWidth(myHint) / 2, Display.height / 3 + GameplayScreen.font.getLineHeight() * i), new Point(0, -350));
                }
                // hintIndex advances even when nothing was queued, so the next marker still reads
                // the next entry.
                hintIndex++; break; }
        }

        // Build next pickup
        switch (pickupState.id)    {
            // The three coin codes differ only in offsetY: -0.45, 0 and 0.45. For id -1 nothing is
            // rebuilt, so model and offsets stay from the last coin and only id marks the pickup
            // as empty.
            case 201: pickupState.model = coin; pickupState.type = 0; pickupState.scale = -1; pickupState.offsetX = 0.7f; pickupState.lane = 3; pickupState.offsetY = -0.45f; break;
            case 202: pickupState.model = coin; pickupState.type = 0; pickupState.scale = -1; pickupState.offsetX = 0.7f; pickupState.lane = 3; pickupState.offsetY = 0.0f; break;
            case 203: pickupState.model = coin; pickupState.type = 0; pickupState.scale = -1; pickupState.offsetX = 0.7f; pickupState.lane = 3; pickupState.offsetY = 0.45f; break;
            default: break;
        }

        return pickupState;
    }
}
