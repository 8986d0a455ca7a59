package game;

public final class MessageIds {
    public static final Integer eventFirst;
    public static final Integer eventSecond;
    public static final Integer eventThird;
    public static final Integer eventFourth;
    public static final Integer eventFifth;
    public static final Integer eventSixth;
    public static final Integer eventSeventh;

    static {
        eventFirst = new Integer(402);
        eventSecond = new Integer(404);
        eventThird = new Integer(405);
        eventFourth = new Integer(406);
        eventFifth = new Integer(407);
        eventSixth = new Integer(409);
        eventSeventh = new Integer(410);
    }
}
