/*
 * Shows a scrolling credits and license screen that goes back to the main menu on a tap near the
 * back button or on certain keys. Two string tables are drawn as centred columns from the same
 * scrollY, the credits in the title font and the license text in the body font, with a logo at the
 * top. update moves everything up each frame unless the user is dragging, and wraps to the bottom
 * past a computed end. The first paint only shows a wait message and clears loading, so update
 * does nothing until then and creates the title font lazily afterwards.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import media.com.renderedideas.platform.SpriteRenderer;

final class CreditsScreen extends Screen {

    /**
     * Each row is a one-element array and only element 0 is drawn; row i of this table and row i
     * of licenseLines share the same scrollY, so blank rows here leave room for text in the other
     * table.
     */
    private String[][] creditLines = {
            {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Temple Rush 3D"}, {""}, {""}, {""}, {"Copyright 2014"}, {"Example Games"}, {""}, {""}, {"Info and Support"}, {""}, {""}, {""}, {""},
            {"Privacy Policy"}, {""}, {""}, {"Disclaimer"}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Credits"}, {""}, {"Project Lead"}, {""}, {""}, {""},
            {"Programmer"}, {""}, {""}, {""}, {""}, {"Artist"}, {""}, {""}, {""}, {"Level Designer"}, {""}, {""}, {""}, {"Quality Assurance"}, {""}, {""}, {""}, {""}, {""},
            {"Like us on Facebook:"}, {"facebook.com/ExampleGames"}, {""}, {"Thanks for playing"}
    };
    private String[][] licenseLines = {
            {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Version 1.1.0"}, {""}, {""}, {""},
            {""}, {""}, {""}, {"www.examplegames.example"}, {"support@examplegames.example"}, {""}, {""}, {"examplegames.example/privacy"}, {""}, {""}, {"This software is provided"}, {"without warranty of any"}, {"kind. Developer will not"}, {"be liable to any damages"},
            {"or loss relating to your"}, {"use of this software.Visit"}, {"www.examplegames.example"}, {"for more details."}, {""}, {""}, {""}, {""}, {""}, {"Alex Morgan"}, {""}, {""}, {""},
            {"Alex Morgan"}, {"Sam Carter"}, {""}, {""}, {"Chris Baker"}, {""}, {""}, {"Jordan Lee"}, {""}, {""}, {""}, {"Jordan Lee"}
    };
    /**
     * Screen y of the top of the scrolled content; it starts at the screen height so the content
     * enters from the bottom.
     */
    private int scrollY = 0;
    private int lastY;
    /**
     * Pixels moved up per update while not dragging.
     */
    private int scrollSpeed = 2;
    private boolean dragging = false;
    /**
     * Largest movement seen since lastY was anchored; used to decide when to move the anchor.
     */
    private int dragDistance = 0;
    private int lineY;
    private SpriteRenderer backButton;
    private SpriteRenderer[] logos = new SpriteRenderer[1];
    private BitmapFont titleFont;
    private BitmapFont bodyFont;
    private Point backButtonPosition;
    private SpriteRenderer background;
    private boolean loading = true;

    public CreditsScreen() {
        bodyFont = GameFlags.font;
        scrollY = Display.height;
        background = new SpriteRenderer("/images/gui/defaultMenuBg.png");
        logos[0] = new SpriteRenderer("images/company_logo.png");
        backButton = new SpriteRenderer("images/gui/back.png");
        // Anchors the back button to the bottom-left corner of the screen.
        backButtonPosition = new Point(0, Display.height - backButton.getHeight());

    }

    public final void update() {
        if (loading) return;
        if (titleFont == null) titleFont = new BitmapFont("fonts/fonts");
        if (!dragging)
            scrollY -= scrollSpeed;
        //CYCLIC SCROLL
        if (scrollY <= -((70 * creditLines.length / 100 + licenseLines.length) * titleFont.getLineHeight())) {
            scrollY = Display.height;
        }
    }

    public final void paint(Graphics g) {
        //Paint the background
        SpriteRenderer.draw(g, background, 0, 0);
        if (loading) {
            String strLoading = "Please wait";
            bodyFont.draw(strLoading, g, Display.width / 2 - (bodyFont.measureWidth(strLoading) / 2), Display.height / 2);
            // Clearing the flag here means the screen only starts scrolling after the wait message
            // has been painted once.
            loading = false;
            return;
        }
        SpriteRenderer.draw(g, logos[0], Display.width * 50 / 100 - logos[0].getWidth() / 2, scrollY);
        //set the y position of the credits lines
        for (int i = 0; i < creditLines.length; i++) {
            // Rows are 1.5 line heights apart; with a line height of 20, row 3 is drawn at scrollY
            // + 90.
            lineY = (i * (titleFont.getLineHeight() * 3 / 2)) + scrollY;
            titleFont.draw(creditLines[i][0], g, Display.width * 50 / 100 - titleFont.measureWidth(creditLines[i][0]) / 2, lineY);
        }
        for (int i = 0; i < licenseLines.length; i++) {
            int cYPOS = i * (bodyFont.getLineHeight() * 3 / 2) + scrollY;
            bodyFont.draw(licenseLines[i][0], g, Display.width * 50 / 100 - bodyFont.measureWidth(licenseLines[i][0]) / 2, cYPOS);
        }

        SpriteRenderer.draw(g, backButton, backButtonPosition.x, backButtonPosition.y);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == 102 || keyCode == 101 || keyCode == 103)
        {
            returnToMenu();
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void show() {
        GameFlags.clearSelection();
        returnToMenu();
    }

    public final void onStateChanged(int state) {
    }

    public final void pause() {
        if (MainMenuScreen.menuMusic != null)
            MainMenuScreen.menuMusic.pause();

    }

    public final void resume() {
        if (MainMenuScreen.menuMusic != null && GameFlags.soundEnabled)
            MainMenuScreen.menuMusic.resume();
    }

    public final void destroy() {
        logos[0] = null;
        backButton = null;

        background = null;
        backButtonPosition = null;
        background = null;
        titleFont = null;
    }

    public final void onAccelerometer(double x, double y) {
    }

    public final void pointerPressed(int x, int y) {
        // The hit area is twice the sprite's width and height, measured from the bottom-left
        // corner; a press there still starts a drag below.
        if (x > 0 && x < backButton.getWidth() * 2 && y > Display.height - (backButton.getHeight() * 2) && y < Display.height) {
            returnToMenu();
        }
        lastY = y;
        dragging = true;
        dragDistance = 0;
    }

    public final void pointerReleased() {
        dragging = false;
    }

    public final void pointerDragged(int x, int y) {
        // Clamping y to just inside the screen and ending the drag stops a pointer that leaves the
        // screen from scrolling further.
        if (y > Display.height) {
            y = Display.height - 2;
            dragging = false;
        }
        if (y <= 0) {
            y = 2;
            dragging = false;
        }

        // Integer division damps the drag; with a body line height of 20, a 50-pixel move shifts
        // scrollY by 50/40 = 1, and anything under 40 pixels shifts it by 0.
        scrollY += (y - lastY) / (bodyFont.getLineHeight() * 2);
        // While the move keeps growing, lastY stays anchored so each event adds the growing offset
        // again; once it stops growing, the anchor moves to y and the distance resets.
        if (Math.abs(y - lastY) > dragDistance) {
            dragDistance = Math.abs(y - lastY);
        } else {
            lastY = y;
            dragDistance = 0;
        }
    }

    private static void returnToMenu() {
        GameFlags.clearSelection();
        GameFlags.showScreen(302);
    }
    public final void onMessage(String msg)
    {

    }
}
