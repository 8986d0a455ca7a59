package game;

public final class HeaderImages {
  HeaderImages() {
  }
  
  game.com.renderedideas.platform.GameImage headerImage1=new game.com.renderedideas.platform.GameImage("images/gameplay/header1.png");
 
  game.com.renderedideas.platform.GameImage headerImage2=new game.com.renderedideas.platform.GameImage("images/gameplay/header2.png");

  game.com.renderedideas.platform.GameImage pauseImage=new game.com.renderedideas.platform.GameImage("images/gameplay/pause.png");
}
