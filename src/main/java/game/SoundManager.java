package game;

import java.util.Enumeration;

import game.com.renderedideas.platform.SoundTable;
import game.com.renderedideas.platform.TrackerEvent;

public final class SoundManager 
{

    private static SoundTable sounds;
    
    public static void init() 
    {
        if ( !PlatformUtils.supportsMixing() )
            return;
        
        sounds = new SoundTable();  
        loadSound( MessageIds.eventFifth, 100, "/sounds/monster.wav",1 );
    }
    
    public static void loadSound( Integer id, int volume, String fileName, int channels )
    {
        if ( !PlatformUtils.supportsMixing() )
            return;
        if ( !Fonts.soundEnabled || sounds == null )
            return;
        if ( !sounds.entries.containsKey( id ) )
            sounds.put( id, new TrackerEvent( volume, fileName, channels ) );
    }
    
    public static void unloadSound( Integer id )
    {
        if ( !Fonts.soundEnabled || sounds == null )
            return;
        
        TrackerEvent gs = (TrackerEvent)sounds.entries.remove( id );
        if ( gs != null )
            gs.unload();
    }
    
    public static void switchMusic( Integer id )
    { 
        if ( !Fonts.soundEnabled || sounds == null )
        {
            return;
        }

        if (id== MessageIds.eventFirst )
        {
            unloadSound( MessageIds.eventSixth);
            unloadSound( MessageIds.eventSeventh );
            unloadSound(MessageIds.eventFourth);
            unloadSound(MessageIds.eventFifth );
            loadSound(MessageIds.eventFirst, 100, "/sounds/jump.wav", 1 );
        }
        else if (id==MessageIds.eventSixth )
        {
            unloadSound( MessageIds.eventSixth );
            unloadSound( MessageIds.eventSeventh );
            unloadSound(MessageIds.eventFourth );
            unloadSound(MessageIds.eventFifth);
            unloadSound( MessageIds.eventFirst );
            loadSound(MessageIds.eventSixth , 100, "/sounds/water.wav", 1 );
        }
        else if ( id== MessageIds.eventSeventh )
        {
            unloadSound( MessageIds.eventSixth );
            unloadSound(MessageIds.eventSeventh );
            unloadSound(MessageIds.eventFourth );
            unloadSound(MessageIds.eventFifth );
            unloadSound( MessageIds.eventFirst );
            loadSound( MessageIds.eventSeventh , 100, "/sounds/revive.wav", 1 );
           
        }
        else if ( id==MessageIds.eventFourth )
        {
            unloadSound( MessageIds.eventSixth );
            unloadSound( MessageIds.eventSeventh );
            unloadSound( MessageIds.eventFourth );
            unloadSound( MessageIds.eventFifth );
            unloadSound( MessageIds.eventFirst );
            loadSound( MessageIds.eventFourth, 100, "/sounds/fall.wav", 1 );
        }
        else if ( id==MessageIds.eventFifth )
        {
            unloadSound( MessageIds.eventSixth );
            unloadSound( MessageIds.eventSeventh );
            unloadSound( MessageIds.eventFourth);
            unloadSound( MessageIds.eventFifth );
            unloadSound( MessageIds.eventFirst );
            loadSound( MessageIds.eventFifth, 100, "/sounds/monster.wav", 1 );
        }
		
        TrackerEvent gs=null;
        if ( ( gs = (TrackerEvent)sounds.get( id ) ) != null)
            gs.startPlaybackThread();
        
    }
    public static void resumeSound(Integer id)
    {
        if ( !Fonts.soundEnabled || sounds == null)
            return;
        TrackerEvent gs=null;
        if ( ( gs = (TrackerEvent)sounds.get( id ) ) != null )
            gs.startLoadThread();
    }
    public static void releaseAll()
    {
        if ( !Fonts.soundEnabled || sounds == null )
            return;
        Enumeration values = sounds.entries.elements();
        Object gameTrackers[] = new Object[ sounds.entries.size() ];
        int count = 0;
        while ( values.hasMoreElements() )
            gameTrackers[ count++ ] = values.nextElement();
        for ( int i = 0; i < gameTrackers.length; i++ )
        {
            ( (TrackerEvent)gameTrackers[ i ] ).unload();
        }

        sounds.entries.clear();
        sounds = null;
    }
}
