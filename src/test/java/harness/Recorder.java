package harness;

import app.game.com.renderedideas.platform.Music;

/** Menu music that notes its calls: s play, p pause (and stop), r resume. */
public final class Recorder extends Music {
    /**
     * Letters appended in call order: play, pause, resume gives "spr".
     */
    public String calls = "";

    public Recorder() {
        super(100, "/sounds/menu", -1);
    }

    public void play() {
        calls += "s";
    }

    public void pause() {
        calls += "p";
    }

    public void resume() {
        calls += "r";
    }
}
