/*
 * Shows a scrolling credits screen with a touch-draggable view and a back button. The constructor
 * loads the images and places the text just below the screen. The first paint only shows "Please
 * wait" and clears loading; after that, update moves scrollY upward each frame unless a drag is in
 * progress, and wraps it back to the bottom. Both text columns and the logo are drawn relative to
 * the shared scrollY. The back button area, three key codes, or exit all clear GameFlags and
 * switch to screen 302.
 */
package game;

import app.game.Point;
import game.com.renderedideas.platform.GameImage;

import javax.microedition.lcdui.Graphics;

final class CreditsScreen extends Screen {

  private int scrollY = 0;
  private int touchY;
  private int scrollSpeed = 2;
  private boolean dragging = false;
  private int dragDistance = 0;
  private int lineY;
  private GameImage backButton;
  /** The company logo. */
  private GameImage[] logo = new GameImage[1];
  private BitmapFont smallFont, bigFont;
  private Point backButtonPos;
  private GameImage background;

  /** The text. */
  private String[][] creditsLines = {{""},{""},{""},{""},{""},{""},{""},{""},{"Temple Rush 3D"},{""},{""},{""},{"Copyright 2014"},{"Example Studio"},{""},{""},{"Info and Support"},{""},{""},{""},{""},{"Privacy Policy"},{""},{""},{"Disclaimer"},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{"Credits"},{""},{"Project Lead"},{""},{""},{""},{"Programmer"},{""},{""},{""},{""},{"Artist"},{""},{""},{""},{"Level Designer"},{""},{""},{""},{"Quality Assurance"},{""},{""},{""},{""},{""},{"Like us on Facebook:"},{"facebook.com/ExampleStudio"},{""},{"Thanks for playing"}};
  private String[][] footerLines = {{""},{""},{""},{""},{""},{""},{""},{""},{"Version 1.1.0"},{""},{""},{""},{""},{""},{""},{"www.studio.example"},{"support@studio.example"},{""},{""},{"studio.example/privacy"},{""},{""},{"This software is provided"},{"without warranty of any"},{"kind. Developer will not"},{"be liable to any damages"},{"or loss relating to your"},{"use of this software.Visit"},{"www.studio.example"},{"for more details."},{""},{""},{""},{""},{""},{"Alex Carter"},{""},{""},{""},{"Alex Carter"},{"Sam Rivers"},{""},{""},{"Jordan Hale"},{""},{""},{"Casey Moore"},{""},{""},{""},{"Casey Moore"}};
  private boolean loading=true;

  public CreditsScreen() {
	    bigFont=GameFlags.font;	    
	    // Starting at Display.height puts the logo and the first line just below the visible area,
	    // so the content scrolls in from the bottom.
	    scrollY=Display.height;
	    background=new GameImage("/images/gui/defaultMenuBg.png");	    
	    logo[0] = new GameImage("images/company_logo.png");	    
	    backButton = new GameImage("images/gui/back.png"); 
	    backButtonPos = new Point(0, Display.height - backButton.getHeight());
	    
	  }

  public final void update() {
    // Nothing moves until the first paint has shown the wait message. This also delays creating
    // smallFont until then.
    if(loading) return;
    if (smallFont == null) {
      smallFont = new BitmapFont("fonts/fonts");
    }
    // scroll the text
    if (!dragging) {
      scrollY -= scrollSpeed;
    }
	// The wrap point is the line height times 70% of the credits count (integer division) plus the
	// footer count. For example, with 60 credits lines, 50 footer lines and a line height of 10:
	// 70*60/100 = 42, 42 + 50 = 92, and 92*10 = 920, so the text restarts at the bottom once
	// scrollY reaches -920.
	if (scrollY <= -((smallFont.getLineHeight() * (70*creditsLines.length/100 +  footerLines.length)))) {
	      scrollY = Display.height;
	    }
    
      
  }

  public final void paint(Graphics g) {
    GameImage.draw(g, background, 0, 0);    
    // The branch below this one uses smallFont, which only exists after update has run once with
    // loading cleared.
    if(loading){      
      bigFont.drawString("Please wait", g, 
  		    Display.width/2 - bigFont.stringWidth("Please wait")/2,Display.height/2);
      loading=false;
      return;
    }
    //Logo
    GameImage.draw(g, logo[0], 50*Display.width/100 - logo[0].getWidth()/2,scrollY);
    
    //Credits lines
    for (int i = 0; i < creditsLines.length; i++) {

      // Rows are spaced one and a half line heights apart using integer math, so a line height of
      // 11 gives 33/2 = 16 pixels.
      lineY = scrollY+ i * (smallFont.getLineHeight() * 3/2);
      //Middle aligned
      smallFont.drawString(creditsLines[i][0], g, 
    		50*Display.width/100 - smallFont.stringWidth(creditsLines[i][0]) / 2,
    		 lineY);
    }

    //Footer
    for (int i = 0; i < footerLines.length; i++) {
      // The footer also starts at scrollY, so footer row i is drawn in the same band as credits
      // row i. The blank entries in each array leave room for the other's text.
      int y =  scrollY + i * (bigFont.getLineHeight() * 3/2);
    	//Middle aligned
        
        bigFont.drawString(footerLines[i][0], g, 
      		50*Display.width/100 -  bigFont.stringWidth(footerLines[i][0]) / 2,
      				 y);
    }

    GameImage.draw(g, backButton, backButtonPos.x, backButtonPos.y);
  }

  public final void onKeyPressed(int key) {
    
	    // Any one of these three key codes returns to the menu.
	    if (key == 102 ||key == 101 || key == 103) {
	      returnToMenu();
	    }
  }

  public final void onKeyReleased(int key) {
    // Do nothing.
  }
  
  public final void onExit() {    
    GameFlags.clear();
    returnToMenu();
  }

  public final void onKeyRepeated(int key) {
    // Do nothing.
  }

  public final void onShow() {
	  if (MainMenuScreen.menuSound != null && GameFlags.soundEnabled) {
  			
  			// Menu music only resumes when sound is enabled, but onHide pauses it regardless.
  			MainMenuScreen.menuSound.resume();
  		}
	  
  }

  public final void onHide() {
	  if (MainMenuScreen.menuSound != null) {
  			MainMenuScreen.menuSound.pause();
  		}
	  
  }

  public final void onUnload() {
	  backButton = null;
	  logo[0]=null;
	  background=null;
	  backButtonPos=null;
	  background=null;
	  // bigFont is not cleared because it refers to the shared GameFlags.font.
	  smallFont=null;
  }

  public final void onTilt(double x, double y) {
    // Do nothing.
  }

  public final void onMessage(String id) {
    // Do nothing.
  }

  public final void onPointerPressed(int x, int y) {
    // The touch target is twice the button's width and height, measured from the bottom-left
    // corner.
    if (x > 0 && x < backButton.getWidth()<<1) {
        if (y > Display.height - (backButton.getHeight()<<1) && y < Display.height) {
          returnToMenu();
        }
      }

	      // Every press starts drag tracking, including one that hits the back button.
	      touchY = y;
	      dragging = true;
	      dragDistance = 0;
  }

  public final void onPointerReleased() {
      dragging = false;
  }

  public final void onPointerDragged(int x, int y) {
      // A pointer that leaves the screen is clamped just inside it and ends the drag, so automatic
      // scrolling resumes.
      if (y > Display.height) {
        y = Display.height - (2);
        dragging = false;
      }
      if (y <= 0) {
        y = 2;
        dragging = false;
      }
      
      // The movement is the drag delta divided by twice bigFont's line height, with integer
      // division. With a line height of 12, a delta of 50 moves 50/24 = 2 pixels, and any delta
      // under 24 moves nothing.
      scrollY += (y - touchY) / (bigFont.getLineHeight()<<1);

      // While the distance from touchY keeps growing, touchY stays fixed, so each event adds the
      // whole distance so far. Once the distance stops growing, tracking restarts from the current
      // y.
      if (Math.abs(y - touchY) > dragDistance) {
        dragDistance = Math.abs(y - touchY);
      }
      else {
        touchY = y;
        dragDistance = 0;
      }
  }
  
  private static void returnToMenu() {
	    GameFlags.clear();
		GameFlags.showScreen(302);
  }
  
}
