/*
 * Fixes the visit fields once at construction, with the first, previous and current visit all set
 * to the same second. send then turns each TrackEvent into a request and fetches its URL on a new
 * thread, so the caller does not wait on the network. While GameMIDlet.iap is set, send returns
 * before anything is built.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;

/** The analytics tracker: each event goes as an HTTP GET to its request's URL, on a thread of its own. */
public final class Tracker extends AnalyticsTracker {

    public Tracker() {
        // Visit times are whole seconds since the epoch.
        long now = System.currentTimeMillis() / 1000L;
        setAccount("MO-00000000-1");
        setUserId(Math.abs(GameMIDlet.instance.random.nextInt()));
        setDomainHash(1);
        setInitialVisit(now);
        setPreviousVisit(now);
        setCurrentVisit(now);
        setSessionCount(1);
        setScreenWidth(Display.width);
        setScreenHeight(Display.height);
        setColorDepth(GameMIDlet.instance.display.numColors());
    }

    void send(TrackEvent event) {
        if (GameMIDlet.iap)
            return;
        AnalyticsRequest request = buildParams();
        request.setParam("utmp", SaveData.urlEncode(event.page));
        request.setParam("utmt", "event");
        // Action and label are packed as 5(action*label) and URL-encoded as a single value.
        request.setParam("utme", SaveData.urlEncode("5(" + event.action + "*" + event.label + ")"));
        // The URL is built on the caller's thread, and only the finished string is captured by the
        // worker.
        final String url = request.buildUrl();
        new Thread(new Runnable() {
            public void run() {
                PlatformService.fetchText(url);
            }
        }).start();
    }
}
