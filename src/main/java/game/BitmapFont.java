/*
 * Builds a bitmap font from a sprite sheet image plus a text file of glyph records, then measures
 * and draws strings with it. The constructor parses each record's name, source rectangle, advance
 * and vertical offset into a map keyed by the one-character name, and cuts each glyph out of the
 * sheet. The glyph named B supplies the fallback width, the line height and the baseline. So
 * stringWidth and drawString treat any character without a glyph, space included, as a blank of
 * B's width, and shift every glyph by its offset relative to B's.
 */
package game;

import game.com.renderedideas.platform.GameImage;
import game.com.renderedideas.platform.ObjectMap;
import game.com.renderedideas.platform.ResourceLoader;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    private int lineHeight;
    private ObjectMap glyphs;
    private int spaceWidth;
    /**
     * Vertical offset of B; drawString subtracts it so that B itself lands exactly at the caller's
     * y.
     */
    private int baseline;

    public BitmapFont(final String path) {
        try {
            this.glyphs = new ObjectMap();
            // path is a prefix joined directly to ".sprites" here and to ".png" below, so both
            // files share one base name.
            final String spriteData = ResourceLoader.readText(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf(".sprites"))));
            int glyphCount = 0;
            int searchPos = 0;
            // Counts record openings only to bound the parse loop; each search starts one past the
            // previous hit, so every "<spr" after the first character is counted once.
            while ((searchPos = spriteData.indexOf("<spr", searchPos + 1)) != -1) {
                ++glyphCount;
            }
            final GameImage sheet = new GameImage(String.valueOf(String.valueOf(path)).concat(String.valueOf(String.valueOf(".png"))));
            int cursor = 0;
            for (int i = 0; i < glyphCount; ++i) {
                // Each attribute is searched for from where the previous one started, so records
                // must list name, x, y, w, h, fx and fy in that order.
                final int nameStart = spriteData.indexOf("<spr name=\"", cursor) + 11;
                // The name ends at the last double quote before the x= attribute, so quote
                // characters inside the name stay part of it.
                cursor = spriteData.lastIndexOf(34, spriteData.indexOf("x=", nameStart));
                String name;
                // An empty name stands for the double quote character
                if ((name = spriteData.substring(nameStart, cursor)).equals("")) {
                    name = "\"";
                } else if (name.equals(" ")) {
                    // A space glyph is never stored, so spaces fall back to spaceWidth in
                    // stringWidth and drawString.
                    continue;
                }
                final int xStart = spriteData.indexOf("x=\"", nameStart) + 3;
                final int x = Integer.parseInt(spriteData.substring(xStart, spriteData.indexOf("\"", xStart)));
                final int yStart = spriteData.indexOf("y=\"", xStart) + 3;
                final int y = Integer.parseInt(spriteData.substring(yStart, spriteData.indexOf("\"", yStart)));
                final int widthStart = spriteData.indexOf("w=\"", yStart) + 3;
                final int width = Integer.parseInt(spriteData.substring(widthStart, spriteData.indexOf("\"", widthStart)));
                final int heightStart = spriteData.indexOf("h=\"", widthStart) + 3;
                final int height = Integer.parseInt(spriteData.substring(heightStart, spriteData.indexOf("\"", heightStart)));
                final int advanceStart = spriteData.indexOf("fx=\"", heightStart) + 4;
                final int advance = Integer.parseInt(spriteData.substring(advanceStart, spriteData.indexOf("\"", advanceStart)));
                final int offsetYStart = spriteData.indexOf("fy=\"", advanceStart) + 4;
                cursor = spriteData.indexOf("\"", offsetYStart);
                final int offsetY = Integer.parseInt(spriteData.substring(offsetYStart, cursor));
                // Records with an empty rectangle are dropped after parsing, so their characters
                // also render as blanks.
                if (width == 0 || height == 0) {
                    continue;
                }
                final SpriteSlot spriteSlot;
                (spriteSlot = new SpriteSlot()).image = GameImage.subImage(sheet, x, y, width, height);
                spriteSlot.advance = advance;
                spriteSlot.offsetY = offsetY;
                this.glyphs.put(String.valueOf(name), spriteSlot);
            }
        }
        catch (Exception ex) {
            // A parse or load failure is only logged; glyphs stored before it stay in the map.
            System.out.println(String.valueOf(String.valueOf("Error In MyFont ".concat(String.valueOf(String.valueOf(ex))))));
        }
        // These lines need a glyph named B to have been stored.
        this.spaceWidth = ((SpriteSlot)this.glyphs.get("B")).image.getWidth();
        this.lineHeight = ((SpriteSlot)this.glyphs.get("B")).image.getHeight();
        this.baseline = ((SpriteSlot)this.glyphs.get("B")).offsetY;
    }

    public final int stringWidth(final String s) {
        int width = 0;
        for (int i = 0; i < s.length(); ++i) {
            final SpriteSlot spriteSlot;
            // Example: if A advances 8, B advances 9 and B's image is 10 wide, then "A B" measures
            // 8 + 10 + 9 = 27.
            if ((spriteSlot = (SpriteSlot)this.glyphs.get(String.valueOf(String.valueOf(s.charAt(i))))) == null) {
                width += this.spaceWidth;
            }
            else {
                width += spriteSlot.advance;
            }
        }
        return width;
    }
    
    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final void drawString(final String s, final Graphics graphics, int x, final int y) {
        final SpriteSlot[] slots = new SpriteSlot[s.length()];
        for (int i = 0; i < s.length(); ++i) {
            slots[i] = (SpriteSlot)this.glyphs.get(String.valueOf(String.valueOf(s.charAt(i))));
        }
        for (final SpriteSlot spriteSlot : slots) {
            if (spriteSlot == null) {
                x += this.spaceWidth;
            }
            else {
                // Example: with a baseline of 2, a glyph whose fy is 7 is drawn 5 pixels below y,
                // while B sits at y itself.
                GameImage.drawImage(graphics, spriteSlot.image, x, y + spriteSlot.offsetY - this.baseline);
                x += spriteSlot.advance;
            }
        }
    }
}
