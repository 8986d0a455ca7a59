/*
 * Loads sprite frames through loadSprites and copies each one into a SpriteFrames with the same
 * image reference and offsets, so package game gets its own frame type; the array has one entry
 * per loaded frame.
 */
package game.com.renderedideas.platform;

import media.com.renderedideas.platform.SpriteFrame;

/** The sprite frames under the names of package game. */
public class SpriteFrames extends SpriteFrame {
	public static SpriteFrames[] load(String fileName) {
		SpriteFrame[] frames = loadSprites(fileName);
		SpriteFrames[] copies = new SpriteFrames[frames.length];
		for (int i = 0; i < frames.length; i++) {
			copies[i] = new SpriteFrames();
			copies[i].image = frames[i].image;
			copies[i].offsetX = frames[i].offsetX;
			copies[i].offsetY = frames[i].offsetY;
			copies[i].offsetWidth = frames[i].offsetWidth;
			copies[i].offsetHeight = frames[i].offsetHeight;
		}
		return copies;
	}
}
