package game;

final class LoaderTask implements Runnable {

  public final void run() {
	ManagerScreen.fontData=FontFactory.create();
    
    LevelSelectScreen.init(ManagerScreen.fontData);
  }
}
