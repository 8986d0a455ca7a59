/*
 * Base for actions fired with an index, holding two points and an Animation target.
 */
package game;

import app.game.Point;

public abstract class Trigger
{
	public Point first;
	public Point second;
	public Animation target;
	
	public abstract void fire( int idxID );
}
