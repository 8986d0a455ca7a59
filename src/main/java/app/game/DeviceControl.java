package app.game;

public abstract class DeviceControl 
{
   public static DeviceControl create() throws ClassNotFoundException 
   {
      try 
      {
         Class.forName("com.nokia.mid.ui.DeviceControl"); 

         Class j_class = Class.forName("app.game.j");
         DeviceControl instance = (DeviceControl) j_class.newInstance();
         return instance;

      } catch (Exception x) 
      {
         throw new ClassNotFoundException("No API");
      }
   }
}
