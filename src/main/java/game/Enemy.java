package game;

import game.com.renderedideas.platform.SpriteFrames;

public final class Enemy extends Trigger {

  boolean dead;
  PhysicsBody position;
  PhysicsBody velocity;
  int timer;
  boolean failedToLoad = false;



  public Enemy( ) {
    super( );
    target = new Animation(this);
try{    
    target.addFrames(SpriteFrames.load("/monster/run"), 10 * 65 / 2);
    target.addFrames(SpriteFrames.load("/monster/jump"), 3 * 200);	
}catch(OutOfMemoryError e){
	failedToLoad =true;
}
    position = new PhysicsBody(0.0F, 0.0F);
    velocity = new PhysicsBody(0.0F, 0.0F);
    
    reset();
  }

  final void reset() {
    target.frame = 0;
    target.elapsed = 0;
    position.x = GameplayScreen.width / 2;
    position.y = 85 * GameplayScreen.height / 100;
    velocity.y = GameplayScreen.height / 400.0F;
    timer = 0;
  }

  public final void fire(int code) {
	  if (failedToLoad) return;

    if (code == 1) {
      target.play(0, false, -1);
      position.y += 15 * GameplayScreen.height/100;
    }
  }

  final void onDeath() {

    if(!GameState.instance.pendingPause){
    	SoundManager.switchMusic( MessageIds.eventFifth);
    }
    position.y = 85 * GameplayScreen.height / 100;
    dead = true;
    timer = 200;
    if (failedToLoad) return;

    target.play(0, false, -1);
  }
 

  
}
