package app.game;

/** Sound ids under the names GameplayScreen uses: the same objects as GameEvents'. */
final class Constants {
    static final Integer MAINMENUBACKSOUND = GameEvents.monsterSound;
    static final Integer MENUBACK = GameEvents.monsterSound;
    static final Integer JUMP = GameEvents.jumpSound;
    static final Integer COINSOUND = GameEvents.eventCode404;
    static final Integer CRASH = GameEvents.eventCode405;
    static final Integer SHOW0 = GameEvents.reviveSound;
}
