package game;

/** The in-app payment store, where the phone has the content API (twin app.game.IapService). */
public abstract class IapService {
	public static IapService create() throws Exception {
		// Throws when the content API is missing, so callers must catch.
		Class.forName("javax.microedition.content.RequestListener");
		return (IapService) Class.forName("game.PaymentStore").newInstance();
	}
}
