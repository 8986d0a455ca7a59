/*
 * Timer task whose run plays the water sound; the constructor ignores its player.
 */
package app.game;

import java.util.TimerTask;

final class DelayedTask extends TimerTask
{
	DelayedTask(Player player)
	{
	}
	
	public final void run()
	{
		SoundManager.play(GameEvents.waterSound);
	}
}
