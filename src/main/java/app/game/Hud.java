package app.game;

import media.com.renderedideas.platform.SpriteRenderer;

public final class Hud {

    SpriteRenderer header1Image = new SpriteRenderer("images/gameplay/header1.png");
    SpriteRenderer header2Image = new SpriteRenderer("images/gameplay/header2.png");
    SpriteRenderer pauseImage = new SpriteRenderer("images/gameplay/pause.png");

    Hud() {
    }
}
