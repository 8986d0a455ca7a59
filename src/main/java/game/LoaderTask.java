package game;

final class LoaderTask implements Runnable {

  public final void run() {
	Fonts.fontData=FontFactory.create();
    
    LevelSelectScreen.init(Fonts.fontData);
  }
}
