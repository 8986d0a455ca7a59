package app.game;

public final class GameEvents
{
    public static final Integer eventCode402 = new Integer(402);
    public static final Integer eventCode404 = new Integer(404);
    public static final Integer eventCode405 = new Integer(405);
    public static final Integer eventCode406 = new Integer(406);
    public static final Integer eventCode407 = new Integer(407);
    public static final Integer eventCode409 = new Integer(409);
    public static final Integer eventCode410 = new Integer(410);

}
