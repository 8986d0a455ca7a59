/*
 * Loads an image from the jar through Resources.open and draws images and frames anchored at their
 * top left. crop copies a region of the source into a new image without transform, and
 * createSubImage and the drawImage and drawFrame overloads only call crop and draw.
 */
package media.com.renderedideas.platform;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** An image from the jar, and the drawing helpers of the screens. */
public class SpriteRenderer {
	public Image image;

	public SpriteRenderer(String fileName) {
		try {
			InputStream stream = Resources.open(fileName);
			image = Image.createImage(stream);
			stream.close();
		} catch (Exception e) {
			System.out.println("errorImageLoad->" + fileName + ":" + e);
		}
	}

	protected SpriteRenderer(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public static SpriteRenderer crop(SpriteRenderer source, int x, int y, int w, int h) {
		// MIDP throws if the region reaches outside the source image.
		return new SpriteRenderer(Image.createImage(source.image, x, y, w, h, Sprite.TRANS_NONE));
	}

	public static SpriteRenderer createSubImage(SpriteRenderer source, int x, int y, int w, int h) {
		return crop(source, x, y, w, h);
	}

	public static void draw(Graphics g, SpriteRenderer sprite, int x, int y) {
		g.drawImage(sprite.image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** A frame's image stands at its offset (fx, fy) inside the frame. */
	public static void draw(Graphics g, SpriteFrame frame, int x, int y) {
		// A frame with offset (3, 5) drawn at (10, 20) puts its image at (13, 25).
		draw(g, frame.image, x + frame.offsetX, y + frame.offsetY);
	}

	public static void drawImage(Graphics g, SpriteRenderer sprite, int x, int y) {
		draw(g, sprite, x, y);
	}

	public static void drawImage(Graphics g, SpriteFrame frame, int x, int y) {
		draw(g, frame, x, y);
	}

	public static void drawFrame(Graphics g, SpriteFrame frame, int x, int y) {
		draw(g, frame, x, y);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int red, int green, int blue) {
		// The colour stays set on g after the fill.
		g.setColor(red, green, blue);
		g.fillRect(x, y, w, h);
	}
}
