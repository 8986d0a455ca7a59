package game;

import app.game.PlatformService;
import game.com.renderedideas.platform.GameMIDlet;

import javax.microedition.m3g.Transform;

/** A coin on a track tile; the platform helpers are the twin's (app.game.PlatformService). */
public class PlatformUtils extends PlatformService {
	Mesh3D owner;
	int kind;
	int count;
	Entity tile;
	float speed;
	float rate;
	float[] values;
	boolean done;
	float time;
	int frame;
	Transform transform = new Transform();

	PlatformUtils(Mesh3D owner, int kind, int count, Entity tile, float speed, float rate, float[] values) {
		this.owner = owner;
		this.kind = kind;
		this.count = count;
		this.tile = tile;
		this.speed = speed;
		this.rate = rate;
		this.values = values;
	}

	/**
	 * Distance of speed from 3; for example, a speed of 2.5 gives 0.5. Player uses it as the
	 * pickup's depth along its tile.
	 */
	final float deviation() {
		return Math.abs(speed - 3F);
	}

	/** Reports the error to this variant's tracker, then shows the twin's error alert. */
	public static void showError(String message) {
		// A tracker failure is swallowed so the alert below still shows. No event is sent while
		// GameMIDlet.iap is set.
		try {
			if (!GameMIDlet.iap)
				GameMIDlet.tracker.sendEvent(new TrackerEvent("/PlatformService", "errorQuit", message, null));
		} catch (Exception e) {
		}
		PlatformService.showError(message);
	}
}
