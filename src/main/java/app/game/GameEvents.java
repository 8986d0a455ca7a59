/*
 * Seven shared constant Integer objects that identify game sound events by numeric code, ranging
 * from 402 to 410.
 */
package app.game;

public final class GameEvents
{
    public static final Integer jumpSound = new Integer(402);
    public static final Integer coinSound = new Integer(404);
    public static final Integer crashSound = new Integer(405);
    public static final Integer fallSound = new Integer(406);
    public static final Integer monsterSound = new Integer(407);
    public static final Integer waterSound = new Integer(409);
    public static final Integer reviveSound = new Integer(410);

}
