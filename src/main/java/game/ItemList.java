/*
 * Keeps text entries in insertion order, and the first entry added becomes current while later
 * additions leave it unchanged.
 */
package game;

import app.game.Point;
import java.util.Vector;

public final class ItemList
{
	Vector items;
	
	ItemEntry current;
	BitmapFont defaultState;
	
	public ItemList()
	{
		current = null;
		defaultState = GameplayScreen.font;
		
		items = new Vector();
	}
	
	public final void addItem( String textContent, int callbackID, Point point, Point point0 )
	{
		ItemEntry entry = new ItemEntry(textContent, 2, point, point0 );
		items.addElement( entry );
		
		if ( current == null )
		{
			current = (ItemEntry)items.elementAt( 0 );
		}
		
	}

}
