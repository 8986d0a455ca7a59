/*
 * Loads three gameplay header and pause sprites when constructed and holds them as package-visible
 * fields.
 */
package app.game;

import media.com.renderedideas.platform.SpriteRenderer;

public final class Hud {

    SpriteRenderer topRight = new SpriteRenderer("images/gameplay/header1.png");
    SpriteRenderer topLeft = new SpriteRenderer("images/gameplay/header2.png");
    SpriteRenderer bottomRight = new SpriteRenderer("images/gameplay/pause.png");

    Hud() {
    }
}
