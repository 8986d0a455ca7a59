/*
 * Wraps one MMAPI Player loaded from a bundled resource. The constructor loads and prefetches it
 * at once, unload stops and releases it, and work can be handed to PlaybackTask or LoadTask on new
 * threads. countAvailablePlayers probes how many players can be open at once for one file.
 */
package media.com.renderedideas.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
	 /**
	  * Opens up to 20 players on the same file, stopping at the first error whose text mentions
	  * maximum and skipping slots that fail for other reasons. It then releases every one and
	  * returns how many reached prefetch.
	  */
	 public static int countAvailablePlayers(String fileName) {
		int count = 0;
		Player[] players = new Player[20];
		for (int i = 0; i < players.length; i++) {
			Player p=null;
			try {
				// the check never holds, so resources are always looked up through String.class
				Class c=null;		
				if(String.class==null)
				{
					c = loadClass("com.renderedideas.platform.n");
				} 
				else 
				{
					c = String.class;
				}
				InputStream stream = c.getResourceAsStream("/_2"+fileName);
				System.out.println("/_2"+fileName);
				p = Manager.createPlayer(stream, "audio/x-wav");
				players[i] = p;
				p.realize();
				p.prefetch();
				count++;
			} catch (Exception e) {
				if (e.toString().toLowerCase().indexOf("maximum") != -1)
					break;
			}
		}
		for (int j = 0; j < players.length; j++) {
			if (players[j] == null)
				continue;
			players[j].deallocate();
			players[j].close();
			players[j] = null;
		}
		return count;
	}
	protected Player player;
	
	int volume,loopCount;
	String fileName;
	boolean loaded;
	public SoundPlayer(int volume, String fileName, int loopCount) 
	{
		this.volume = volume;
		this.fileName = fileName;
		this.loopCount = loopCount;
		
		this.loaded=false;
	    this.load(volume,fileName,loopCount);
	}
	private static boolean isContentTypeSupported(String type) {
		// A null protocol asks for every supported content type, and matching ignores case and
		// surrounding spaces.
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; ++i) {
			if (type.trim().equalsIgnoreCase(types[i].trim()))
				return true;
		}
		return false;
	}
	 public final boolean load(int volume,String fileName,int loopCount)
	{
		try
		{			
			
			String extension;
			String contentType;	
			
			
			// Names ending in wav are used as given. Any other name gets the extension of the
			// first supported format, tried as WMA, then m4a, then AAC, so theme becomes theme.wma
			// when WMA is supported; with none supported, load returns false.
			if ( fileName.endsWith("wav")) {  
				extension   = "";
				contentType = "audio/x-wav";
			} else {
				if (isContentTypeSupported("audio/x-ms-wma")) {
					extension   = ".wma";
					contentType = "audio/x-ms-wma";
				} else if (isContentTypeSupported("audio/m4a")) {
					extension   = ".aac";
					contentType = "audio/m4a";
				} else if (isContentTypeSupported("audio/aac")) {
					extension   = ".aac";
					contentType = "audio/aac";
				} else {
					return false;
				}
			}
			
			// the check never holds, so resources are always looked up through String.class
			Class c=null;		
			if(String.class==null)
			{
				c = loadClass("com.renderedideas.platform.n");
			} 
			else 
			{
				c = String.class;
			}
			// The resource path is a fixed prefix followed by the name and extension.
			InputStream stream = c.getResourceAsStream("/_2"+fileName + extension);
			 String resName="/_2"+fileName + extension;
			 System.out.println(resName);
			  player = Manager.createPlayer(stream, contentType);
			// realize comes before getControl, because controls are available only once realized,
			// and prefetch comes last so the player is ready to start.
			player.setLoopCount(loopCount);
			player.realize();
			 VolumeControl vc;
			 // Volume is applied only when a VolumeControl is offered, and its level runs from 0
			 // to 100.
			 if((vc=(VolumeControl)player.getControl("VolumeControl"))!=null)
			     vc.setLevel(volume);
			 player.prefetch();			 
			 return true;			 
		}
		catch (Exception e) 
		{
			// Any failure is printed and reported as false.
			String s = "errorSoundLoad->Sound:" + e;
			System.out.println(s);
			return false;
		}
	}
	 
	 public final boolean unload()
	{
		try
		{
			// A null player counts as already unloaded and returns true.
			if(player!=null)
			{
				// Stops only a started player, then deallocates, closes and drops it so the next
				// load starts fresh.
				if(player.getState()==Player.STARTED)
					player.stop();
				player.deallocate();
				player.close();
				player=null;
				System.gc();
			}	
		}
		catch (Exception e) 
		{
			String s = "errorSoundUnload->Sound:" + e;
			System.out.println(s);
			return false;
		}
		return true;
		
	}
	 
	 public final Thread startPlaybackThread() {
		  Thread t = new Thread(new PlaybackTask(this));
		  t.start();
		  return t;
	 }
	 public final void startLoadThread() {
		  Thread t = new Thread(new LoadTask(this));
		  t.start();
	 }
	private static Class loadClass(String class1)
	{
		Class c;
		try
		{
			 c = Class.forName(class1);
		}
		 catch(ClassNotFoundException classnotfoundexception)
		 {
			 // A missing class surfaces as NoClassDefFoundError, which is unchecked.
			 throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		 }
		 return c;
	}
}
