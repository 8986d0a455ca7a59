/*
 * Runs in two phases. The first paint shows a wait message and clears loading, and the next update
 * loads the buttons, both sprite animations and the menu music. Until Play is pressed, paint lays
 * out five buttons of the current page, and a press on a row maps to button menuPage * 5 + row.
 * After Play, update slides the player and then the monster across, opening gameplay once the
 * monster passes one and a half screen widths.
 */
package game;

import app.game.com.renderedideas.platform.Music;
import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;
import game.com.renderedideas.platform.SpriteFrames;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 302, the main menu (twin app.game.MainMenuScreen). Page 0: Play, Score, About, More, Quit;
 * page 1: Help, Sound, Tutorial, Feedback, Back.
 */
public final class MainMenuScreen extends Screen {
    /**
     * Static so the music outlives a screen change: a menu rebuilt after help or score reuses the
     * playing track. Only Play releases it.
     */
    public static Music menuSound;
    /**
     * Indices 0 to 4 are page 0 and 5 to 9 are page 1; 10 and 11 are the off images drawn in place
     * of 6 and 7 by adding 4.
     */
    private static final String[] BUTTONS = {"play", "score", "about", "more", "quit",
            "help", "sound_on", "tutorial_on", "feedback", "back", "sound_off", "tutorial_off"};
    private boolean loading = true;
    private GameImage background;
    private GameImage[] buttons;
    /**
     * The column starts at a fixed x and y, while width, height and gap are measured from the
     * first button image once loading runs.
     */
    private int buttonX = 120, buttonY = 93, buttonWidth, buttonHeight, buttonGap;
    private int menuPage = 0;
    private boolean started, monsterStarted;
    private Animation playerAnimation, monsterAnimation;
    private int slideSpeed = ObjectQueue.percentOf(Display.width, 3.5F);
    /**
     * Speeds are pixels per update; 4% of a 240-wide screen gives 9 after integer division.
     */
    private int monsterSpeed = 4 * Display.width / 100;
    /**
     * Coordinates are computed in int before becoming floats, so 5% of 240 is 12.
     */
    private float[] playerPos = {5 * Display.width / 100, 52 * Display.height / 100};
    /**
     * The first stop is 41% across and 62% down; on arrival the target is replaced by one at twice
     * the screen width.
     */
    private float[] playerTarget = {41 * Display.width / 100, 62 * Display.height / 100};
    private float[] monsterPos = {2 * Display.width / 100, 45 * Display.height / 100};
    private float[] monsterTarget = {41 * Display.width / 100, 55 * Display.height / 100};

    MainMenuScreen() {
        background = new GameImage("images/menu/menu_screen.png");
    }

    public final void update() {
        if (loading)
            return;
        // Loading runs once, on the first update after the wait message has been painted, so the
        // message is visible while images load.
        if (buttons == null) {
            buttons = new GameImage[BUTTONS.length];
            for (int i = 0; i < BUTTONS.length; i++)
                buttons[i] = new GameImage("images/menu/" + BUTTONS[i] + ".png");
            buttonWidth = buttons[0].getWidth();
            buttonHeight = buttons[0].getHeight();
            // The gap is 30% of the button height: 40-high buttons give a gap of 12, so rows start
            // 52 apart from y 93.
            buttonGap = 30 * buttonHeight / 100;
            playerAnimation = new Animation(null);
            playerAnimation.addAnimation(SpriteFrames.load("/images/menu/sprites/player"), 600);
            monsterAnimation = new Animation(null);
            monsterAnimation.addAnimation(SpriteFrames.load("/images/menu/sprites/monster"), 500);
            // A track left by an earlier menu instance is reused; it is started only when sound is
            // on.
            if (menuSound == null)
                menuSound = new Music(100, "/sounds/menu", -1);
            if (GameFlags.soundEnabled)
                menuSound.play();
            // Without touch the canvas shows a cursor, placed at mid-width and mid-height.
            if (!GameMIDlet.instance.isTouchSupported()) {
                Display.instance.showCursor = true;
                Display.instance.cursorPosition.x = 50 * Display.width / 100;
                Display.instance.cursorPosition.y = Display.height / 2;
            }
        }
        if (started) {
            playerAnimation.update();
            // Once the player is within one step across, it heads off the right edge and the
            // monster starts; the player keeps moving on later updates.
            if (moveTowards(playerPos, playerTarget, slideSpeed)) {
                playerTarget = new float[] {2 * Display.width, 70 * Display.height / 100};
                monsterStarted = true;
            }
            if (monsterStarted) {
                monsterAnimation.update();
                if (moveTowards(monsterPos, monsterTarget, monsterSpeed))
                    monsterTarget = new float[] {2 * Display.width, 68 * Display.height / 100};
            }
            // The monster's exit target is at twice the width, so it crosses this 1.5-width line
            // before arriving, and gameplay opens then.
            if (monsterPos[0] > 3 * Display.width / 2)
                GameFlags.showScreen(306);
        }
    }

    /** Steps pos towards target by speed; true when it is within speed of the target across. */
    private static boolean moveTowards(float[] pos, float[] target, int speed) {
        // Steps one speed-length along the unit direction. With speed 8 and a gap of (86, 32), the
        // length is about 91.8 and pos moves by about (7.5, 2.8). Arrival is tested on x only.
        float dx = target[0] - pos[0], dy = target[1] - pos[1];
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        pos[0] += dx / length * speed;
        pos[1] += dy / length * speed;
        return Math.abs(target[0] - pos[0]) <= speed;
    }

    public final void paint(Graphics g) {
        if (loading) {
            GameImage.draw(g, background, 0, 0);
            GameFlags.font.drawString("Please wait", g, Display.width / 2 - GameFlags.font.stringWidth("Please wait") / 2, Display.height / 2);
            // Clearing loading here rather than in update ensures the wait screen is drawn at
            // least once before the heavy loading starts.
            loading = false;
            return;
        }
        GameImage.draw(g, background, Display.width / 2 - background.getWidth() / 2, Display.height / 2 - background.getHeight() / 2);
        // After Play only the sprites are drawn over the background; the buttons disappear and
        // presses are ignored.
        if (started) {
            GameImage.drawImage(g, playerAnimation.frames[playerAnimation.currentAnimation][playerAnimation.frameIndex], (int) playerPos[0], (int) playerPos[1]);
            if (monsterStarted)
                GameImage.drawImage(g, monsterAnimation.frames[monsterAnimation.currentAnimation][monsterAnimation.frameIndex], (int) monsterPos[0], (int) monsterPos[1]);
            return;
        }
        for (int i = 0; i < 5; i++) {
            int button = menuPage * 5 + i;
            // Sound and tutorial swap to their off images when their flag is false; with sound
            // off, page 1 row 1 draws index 10.
            if (button == 6 && !GameFlags.soundEnabled || button == 7 && !GameFlags.showTutorial)
                button += 4;
            GameImage.draw(g, buttons[button], buttonX, buttonY + i * (buttonHeight + buttonGap));
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Presses are ignored before the buttons load and after Play; x must lie strictly inside
        // the button column.
        if (started || buttons == null || x <= buttonX || x >= buttonX + buttonWidth)
            return;
        for (int i = 0; i < 5; i++) {
            int top = buttonY + i * (buttonHeight + buttonGap);
            // With 40-high buttons, row 2 spans y 197 to 237 exclusive; the gaps between rows hit
            // nothing.
            if (y > top && y < top + buttonHeight) {
                GameFlags.clear();
                press(menuPage * 5 + i);
                return;
            }
        }
    }

    private void press(int button) {
        switch (button) {
        // Play starts the slide, stops and releases the menu track, starts the gameplay track and
        // plays the monster sound.
        case 0:
            started = true;
            menuSound.stop();
            menuSound.release();
            // Clearing the static makes the next menu instance load the menu track afresh.
            menuSound = null;
            GameFlags.music = new Music(100, "/sounds/gameplay", -1);
            if (GameFlags.soundEnabled)
                GameFlags.music.play();
            SoundManager.play(GameEvents.monsterSound);
            break;
        case 1:
            GameFlags.showScreen(305);
            break;
        case 2:
            GameFlags.showScreen(304);
            break;
        case 3:
            // More only flips to page 1; the screen itself stays.
            menuPage = 1;
            break;
        case 4:
            GameMIDlet.instance.exit();
            break;
        case 5:
            GameFlags.showScreen(303);
            break;
        case 6:
            GameFlags.soundEnabled = !GameFlags.soundEnabled;
            // The menu track is resumed or paused through onShow and onHide, which both tolerate a
            // missing track.
            if (GameFlags.soundEnabled)
                onShow();
            else
                onHide();
            break;
        case 7:
            GameFlags.showTutorial = !GameFlags.showTutorial;
            break;
        case 8:
            GameMIDlet.instance.showFeedbackForm();
            break;
        case 9:
            menuPage = 0;
            break;
        }
    }

    public final void onExit() {
        GameFlags.clear();
        // Back acts as Quit on page 0 and as Back on page 1.
        press(menuPage == 0 ? 4 : 9);
    }

    public final void onShow() {
        // Resumes only when sound is on, so coming back to the app with sound off stays silent.
        if (menuSound != null && GameFlags.soundEnabled)
            menuSound.resume();
    }

    public final void onHide() {
        if (menuSound != null)
            menuSound.pause();
    }

    /**
     * The static menu track is not stopped here, so it keeps playing into help, credits or score.
     */
    public final void onUnload() {
        background = null;
        buttons = null;
        playerAnimation = null;
        monsterAnimation = null;
        // Records the tutorial flag as the text true or false through Logger.log every time the
        // menu is unloaded.
        Logger.log("showTutorial", GameFlags.showTutorial + "");
    }

    public final void onKeyPressed(int key) {
    }

    public final void onKeyReleased(int key) {
    }

    public final void onKeyRepeated(int key) {
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onTilt(double x, double y) {
    }

    public final void onMessage(String text) {
    }
}
