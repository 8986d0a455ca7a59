/*
 * Factory that reflectively instantiates the NokiaStore class only when the content-handler
 * RequestListener class exists; any failure becomes ClassNotFoundException("No IAP").
 */
package app.game;

public abstract class IapService 
{
	public static IapService create() throws ClassNotFoundException
	{
		try 
		{
			Class.forName("javax.microedition.content.RequestListener"); 
			Class class_p = Class.forName("app.game.NokiaStore");
			IapService instance = (IapService)class_p.newInstance();
			return instance;
		}
		catch (Exception e)
		{
			throw new ClassNotFoundException("No IAP");
		}
	}
}
