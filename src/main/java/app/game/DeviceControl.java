/*
 * Factory that reflectively instantiates class j only when the platform device-control API class
 * loads; any failure becomes ClassNotFoundException("No API").
 */
package app.game;

public abstract class DeviceControl 
{
   public static DeviceControl create() throws ClassNotFoundException 
   {
      try 
      {
         Class.forName("com.nokia.mid.ui.DeviceControl"); 

         return (DeviceControl) Class.forName("app.game.j").newInstance();

      } catch (Exception x) 
      {
         throw new ClassNotFoundException("No API");
      }
   }
}
