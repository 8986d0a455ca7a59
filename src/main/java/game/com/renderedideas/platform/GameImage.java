/*
 * Wraps jar images for package game: subImage crops a source through SpriteRenderer.crop and wraps
 * the cropped Image in a new GameImage, and drawFrames draws a frame at its offset.
 */
package game.com.renderedideas.platform;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import media.com.renderedideas.platform.SpriteRenderer;

/** The image wrapper under the names of package game. */
public class GameImage extends SpriteRenderer {
	public GameImage(String fileName) {
		super(fileName);
	}

	private GameImage(Image image) {
		super(image);
	}

	public static GameImage subImage(GameImage source, int x, int y, int w, int h) {
		return new GameImage(crop(source, x, y, w, h).image);
	}

	public static void drawFrames(Graphics g, SpriteFrames frame, int x, int y) {
		draw(g, frame, x, y);
	}
}
