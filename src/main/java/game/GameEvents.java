/*
 * Sound ids the game passes to SoundManager.play, such as monsterSound when Play is pressed on the
 * menu and waterSound from DispatchTask. They are boxed once in the static block.
 */
package game;

public final class GameEvents {
    public static final Integer jumpSound;
    public static final Integer coinSound;
    public static final Integer crashSound;
    public static final Integer fallSound;
    public static final Integer monsterSound;
    public static final Integer waterSound;
    public static final Integer reviveSound;

    static {
        jumpSound = new Integer(402);
        coinSound = new Integer(404);
        crashSound = new Integer(405);
        fallSound = new Integer(406);
        monsterSound = new Integer(407);
        waterSound = new Integer(409);
        reviveSound = new Integer(410);
    }
}
