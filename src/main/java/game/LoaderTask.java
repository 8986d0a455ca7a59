package game;

final class LoaderTask implements Runnable {

  public final void run() {
	GameFlags.fontData=FontFactory.create();
    
    LevelSelectScreen.init(GameFlags.fontData);
  }
}
