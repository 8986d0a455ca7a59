/*
 * Animates a monster with a run and a jump animation and keeps its position and velocity in
 * screen-relative units. If loading the sprites runs out of memory, failedToLoad causes fire and
 * onDeath to skip their animation calls. onDeath plays the monster sound unless a pause is
 * pending, puts the monster back at 85% of the screen height, marks it active and sets timer to
 * 200.
 */
package game;

import game.com.renderedideas.platform.SpriteFrames;

public final class Enemy extends Trigger {

  boolean isActive;
  Position position;
  Position velocity;
  int timer;
  boolean failedToLoad = false;



  public Enemy( ) {
    super( );
    target = new Animation(this);
try{    
    target.addAnimation(SpriteFrames.load("/monster/run"), 10 * 65 / 2);
    target.addAnimation(SpriteFrames.load("/monster/jump"), 3 * 200);	
}catch(OutOfMemoryError e){
	// Catching the error lets the object still be built, with positions set by reset.
	failedToLoad =true;
}
    position = new Position(0.0F, 0.0F);
    velocity = new Position(0.0F, 0.0F);
    
    reset();
  }

  final void reset() {
    target.frameIndex = 0;
    target.currentAnimation = 0;
    position.x = Display.width / 2;
    position.y = 85 * Display.height / 100;
    velocity.y = Display.height / 400.0F;
    timer = 0;
  }

  public final void fire(int code) {
	  if (failedToLoad) return;

    if (code == 1) {
      target.setAnimation(0, false, -1);
      position.y += 15 * Display.height/100;
    }
  }

  final void onDeath() {

    if(!GameplayScreen.instance.pendingPause){
    	SoundManager.play( GameEvents.monsterSound);
    }
    position.y = 85 * Display.height / 100;
    isActive = true;
    timer = 200;
    if (failedToLoad) return;

    target.setAnimation(0, false, -1);
  }
 

  
}
