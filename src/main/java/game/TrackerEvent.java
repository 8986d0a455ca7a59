package game;

/** An analytics event: the page and the action with its label; run() sends the request made for it. */
final class TrackerEvent implements Runnable {
	String page, action, label;
	String url;

	TrackerEvent(String page, String action, String label, Object value) {
		this.page = page;
		this.action = action;
		this.label = label;
	}

	public final void run() {
		// url must be set by sendEvent before this thread starts.
		PlatformUtils.fetchText(url);
	}
}
