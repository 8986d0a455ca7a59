/*
 * Loads three gameplay images, two headers and a pause image, as soon as an instance is created.
 */
package game;

public final class HeaderImages {
  HeaderImages() {
  }
  
  game.com.renderedideas.platform.GameImage scorePanel=new game.com.renderedideas.platform.GameImage("images/gameplay/header1.png");
 
  game.com.renderedideas.platform.GameImage meterPanel=new game.com.renderedideas.platform.GameImage("images/gameplay/header2.png");

  game.com.renderedideas.platform.GameImage pauseButton=new game.com.renderedideas.platform.GameImage("images/gameplay/pause.png");
}
