package game.com.renderedideas.platform;

import app.game.com.renderedideas.platform.GlyphTable;

/** The glyph table under the name of package game. */
public class ObjectMap extends GlyphTable {
}
