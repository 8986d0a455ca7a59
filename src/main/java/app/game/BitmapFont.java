/*
 * Builds a bitmap font from a text sprite description and a PNG atlas of the same base name. Each
 * glyph is cut out of the atlas and stored under its one-character name, with its delay field
 * reused as the horizontal advance and its index field as a vertical offset. The B glyph supplies
 * the fallback width, the line height and the baseline, so measureWidth and draw step through text
 * the same way.
 */
package app.game;

import app.game.com.renderedideas.platform.GlyphTable;
import app.game.com.renderedideas.platform.ResourceLoader;
import media.com.renderedideas.platform.SpriteRenderer;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont
{
    private GlyphTable glyphs;
    /**
     * Width of the B glyph image, used as the advance for any character with no stored glyph,
     * space included.
     */
    private int spaceWidth;
    private int lineHeight;
    /**
     * Vertical offset of the B glyph; draw subtracts it so that glyphs line up on startY.
     */
    private int baseline;

    public BitmapFont(String fontName)
    {
        try
        {
            glyphs = new GlyphTable();

            String spriteData = ResourceLoader.readString(fontName + ".sprites");
            // Count the sprite entries in the description.
            int spriteCount = 0;
            for (int searchPos = 0; (searchPos = spriteData.indexOf("<spr", searchPos + 1)) != -1; spriteCount++);

            SpriteRenderer atlasImage = new SpriteRenderer(fontName + ".png");
            int parseOffset = 0;

            for (int i = 0; i < spriteCount; i++)
            {
                // The 11 skips the length of <spr name=\" and the name ends at the last quote
                // before the next x= attribute, so a name may itself contain quote characters.
                int nameStart = spriteData.indexOf("<spr name=\"", parseOffset) + 11;
                int nameEnd   = spriteData.lastIndexOf('"', spriteData.indexOf("x=", nameStart));
                parseOffset = nameEnd;
                String glyphName = spriteData.substring(nameStart, nameEnd);

                // An empty name stands for the quote character; the space glyph is skipped.
                if (glyphName.equals("")) { glyphName = "\""; }
                else if (glyphName.equals(" ")) { continue; }

                // Each attribute is searched from the previous value's start, so every entry must
                // list x, y, w, h, fx and fy in that order; a non-number throws and ends loading.
                int posXStart = spriteData.indexOf("x=\"", nameStart) + 3;
                int posXEnd   = spriteData.indexOf("\"", posXStart);
                int posX = Integer.parseInt(spriteData.substring(posXStart, posXEnd));

                int posYStart = spriteData.indexOf("y=\"", posXStart) + 3;
                int posYEnd   = spriteData.indexOf("\"", posYStart);
                int posY = Integer.parseInt(spriteData.substring(posYStart, posYEnd));

                int widthStart = spriteData.indexOf("w=\"", posYStart) + 3;
                int widthEnd   = spriteData.indexOf("\"", widthStart);
                int glyphWidth = Integer.parseInt(spriteData.substring(widthStart, widthEnd));

                int heightStart = spriteData.indexOf("h=\"", widthStart) + 3;
                int heightEnd   = spriteData.indexOf("\"", heightStart);
                int glyphHeight = Integer.parseInt(spriteData.substring(heightStart, heightEnd));

                int fxStart = spriteData.indexOf("fx=\"", heightStart) + 4;
                int fxEnd   = spriteData.indexOf("\"", fxStart);
                int advance = Integer.parseInt(spriteData.substring(fxStart, fxEnd));

                int fyStart = spriteData.indexOf("fy=\"", fxStart) + 4;
                int fyEnd   = spriteData.indexOf("\"", fyStart);
                int baseYOffset = Integer.parseInt(spriteData.substring(fyStart, fyEnd));

                // Zero-sized sprites are not stored, so their characters fall back to spaceWidth.
                if (glyphWidth != 0 && glyphHeight != 0)
                {
                    FrameImage glyph = new FrameImage();
                    glyph.image = SpriteRenderer.createSubImage(atlasImage, posX, posY, glyphWidth, glyphHeight);
                    glyph.delay = advance;
                    glyph.index = baseYOffset;
                    glyphs.put(glyphName, glyph);
                }

                // Moving past fy makes the next name search find the following entry.
                parseOffset = fyEnd;
            }
        }
        catch (Exception exception)
        {
            // A parse or image failure is only printed, and glyphs stored before it stay in the
            // table.
            String errorMsg = "Error In MyFont " + exception;
            System.out.println(errorMsg);
        }

        // A B glyph must have been loaded, because its frame is read here without a null check.
        FrameImage bGlyph = (FrameImage) glyphs.get("B");
        spaceWidth = bGlyph.image.getWidth();
        lineHeight = bGlyph.image.getHeight();
        baseline   = bGlyph.index;
    }

    public final int measureWidth(String text)
    {
        // Sums advances rather than image widths: for "AB" with advances 8 and 9 the result is 17,
        // a character with no glyph adds spaceWidth, and an empty string gives 0.
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++)
        {
            FrameImage glyph = (FrameImage) glyphs.get(String.valueOf(text.charAt(i)));
            if (glyph == null) {
                totalWidth += spaceWidth;
            } else {
                totalWidth += glyph.delay;
            }
        }
        return totalWidth;
    }

    public final int getLineHeight() { return lineHeight; }

    public final void draw(String text, Graphics graphics, int startX, int startY)
    {
        FrameImage[] glyphFrames = new FrameImage[text.length()];

        for (int j = 0; j < text.length(); j++)
            glyphFrames[j] = (FrameImage) glyphs.get(String.valueOf(text.charAt(j)));

        FrameImage[] frameList = glyphFrames;
        int currentX = 0;

        for (int k = 0; k < frameList.length; k++)
        {
            // A null entry marks a character that only moves the pen.
            if (frameList[k] == null)
            {
                currentX += spaceWidth;
            }
            else
            {
                // The glyph's top is placed at startY plus its offset minus the B offset, so with
                // offset 3 and baseline 5 it is drawn 2 pixels above startY.
                SpriteRenderer.drawImage(
                    graphics, frameList[k].image,
                    startX + currentX,
                    startY + frameList[k].index - baseline
                );
                // The pen moves by the advance and not by the image width, so neighbouring glyphs
                // may overlap or leave gaps.
                currentX += frameList[k].delay;
            }
        }
    }
}
