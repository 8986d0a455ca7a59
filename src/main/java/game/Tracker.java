package game;

import game.com.renderedideas.platform.GameMIDlet;

/** The analytics tracker: each event goes as an HTTP GET to its request's URL, on a thread of its own. */
public final class Tracker extends AnalyticsTracker {

	public Tracker() {
		// Visit times are in seconds. First, previous and current visit are all now, with session
		// count 1.
		long now = System.currentTimeMillis() / 1000L;
		setAccount("MO-00000000-1");
		setVisitorId(Math.abs(GameMIDlet.instance.random.nextInt()));
		setDomainHash(1);
		setFirstVisit(now);
		setPreviousVisit(now);
		setCurrentVisit(now);
		setSessionCount(1);
		setScreenWidth(Display.width);
		setScreenHeight(Display.height);
		// Must run after Display.width and height are set.
		setColorDepth(GameMIDlet.instance.display.numColors());
	}

	final void sendEvent(TrackerEvent event) {
		AnalyticsRequest request = buildRequest();
		request.setParam("utmp", GameMIDlet.urlEncode(event.page));
		request.setParam("utmt", "event");
		// Event as "5(action*label)"; a null label is concatenated as "null".
		request.setParam("utme", GameMIDlet.urlEncode("5(" + event.action + "*" + event.label + ")"));
		event.url = request.getUrl();
		// Each event sends on its own thread, so the caller never waits on the network.
		new Thread(event).start();
	}
}
