/*
 * Parses a .sprites text file into frames, each of which crops one region of a shared PNG image
 * and keeps four frame offsets. A first pass counts <spr tags to size the array, and a second pass
 * walks the tags and reads their attributes in order.
 */
package media.com.renderedideas.platform;

public class SpriteFrame {
	public SpriteRenderer image;
	public int offsetX, offsetY, offsetWidth, offsetHeight;

	public static final SpriteFrame[] loadSprites(String fileName) {
		String content = Resources.readText(fileName + ".sprites");
		int counter = 0, index = 0;
		while ((index = content.indexOf("<spr", index + 1)) != -1)
			++counter; 
        // An optional scale attribute gives a percentage, which is 100 when absent.
        int pos = content.indexOf("scale=\"");
		int scalePercent = 100;
		if (pos != -1) {			
			pos += 7;
			scalePercent=Integer.parseInt(content.substring(pos,content.indexOf("\"",pos+1)));
		}
		SpriteFrame[] frames = new SpriteFrame[counter];
		SpriteRenderer spriteImage = new SpriteRenderer(fileName + ".png");
		counter = 0;
		index = 0;
		while (counter < frames.length) {
			frames[counter] = new SpriteFrame();
			index =content.indexOf("<spr", index);

			// image crop
			int pos2=content.indexOf("x=\"",index)+3;
			int x=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));

			pos2=content.indexOf("y=\"",pos2)+3;
			int y=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));

			pos2=content.indexOf("w=\"",pos2)+3;
			int w=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));

			pos2=content.indexOf("h=\"",pos2)+3;
			int h=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));

			// offsets
			pos2=content.indexOf("fx=\"",pos2)+4;
			frames[counter].offsetX=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));
			pos2=content.indexOf("fy=\"",pos2)+4;
			frames[counter].offsetY=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));
			pos2=content.indexOf("fw=\"",pos2)+4;
			frames[counter].offsetWidth=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));
			pos2=content.indexOf("fh=\"",pos2)+4;
			frames[counter].offsetHeight=Integer.parseInt(content.substring(pos2,content.indexOf("\"",pos2)));
			
			// Only the crop rectangle is scaled, with truncating integer maths; at 50, x 40 and w
			// 25 give 20 and 12, while the f offsets stay as written.
			x=x*scalePercent/100;
			y=y*scalePercent/100;
			w=w*scalePercent/100;
			h=h*scalePercent/100;
			frames[counter].image = SpriteRenderer.crop(spriteImage, x, y, w,h);
			index = content.indexOf("<spr", pos2);

			++counter;
		}
		return frames;

	}

}
