package game.com.renderedideas.platform;

/** The resource readers under the package of game. */
public class ResourceLoader extends app.game.com.renderedideas.platform.ResourceLoader {
}
