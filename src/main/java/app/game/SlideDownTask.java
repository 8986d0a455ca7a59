/*
 * Runs as a task that waits 350 ms, then starts animation 1 on the scene target and decreases its
 * y by 15% of the screen height.
 */
package app.game;

final class SlideDownTask implements Runnable
{
	private final GameScene screen;

	SlideDownTask(GameScene screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		PlatformService.pauseThread(350);
		screen.target.setAnimation(1, false, 1);
		screen.position.y -= 15 * Display.height / 100;
	}
}
