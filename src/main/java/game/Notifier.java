/*
 * Keeps a static list of timed text messages that move on screen. The constructor replaces that
 * list, so it must run before update or draw. update moves each item by its velocity and subtracts
 * the real time since its last update. draw renders each item with the list's default font. Both
 * methods use messages.current as their shared cursor.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Notifier {
	public static ItemList messages;
  /** Creates a new Notifier object. */
  public Notifier() {
    messages = new ItemList();
  }

  /** Updates our notifications. */
  public static void update() {
	    for(int i=0;i<messages.items.size();i++){
	    	messages.current=(ItemEntry)messages.items.elementAt(i);

		    if (messages.current != null) {
		      // update the current item
		      messages.current.position.x += messages.current.velocity.x;
		      messages.current.position.y += messages.current.velocity.y;
		
		      // update timer
		      long elapsed = System.currentTimeMillis();
		      // Uses wall-clock time, so an item with 3000 left that was last updated 1000 ms ago
		      // drops to 2000.
		      messages.current.remaining -= elapsed - messages.current.lastUpdate;
		      messages.current.lastUpdate = elapsed;
		
		      if (messages.current.remaining <= 0) {
		        // Stepping i back makes sure the element that shifts into slot i is still visited.
		        messages.items.removeElementAt(i--);
		        if ( messages.items.size() <= 0)
		          messages.current = null;
		        else
		          messages.current  = (ItemEntry)messages.items.elementAt(0);  
		      }
		    }
	    }
  }

  /**
   * Draw our notifications.
   * 
   * @param g Canvas to draw to.
   */
  public static void draw(Graphics g) {
	  int tot=messages.items.size();
		    for(int i=0;i<tot;i++){
		    	messages.current=(ItemEntry)messages.items.elementAt(i);

			    if (messages.current != null) 
			     if (messages.defaultState != null) {
			    	 
					// Positions are stored multiplied by 1000, so an x of 120000 is drawn at pixel
					// 120.
					messages.defaultState.drawString(messages.current.text, g, messages.current.position.x / 1000,
			              messages.current.position.y / 1000);
				 
			    }else{
			    System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
			    	
			    }
		    }
  }
}
