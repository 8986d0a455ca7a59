package app.game.com.renderedideas.platform;

import java.util.Hashtable;

/** A font's glyphs by name. */
public class GlyphTable extends Hashtable {
}
