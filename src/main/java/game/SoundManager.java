/*
 * Keeps a shared table of SoundPlayer objects keyed by Integer ids from GameEvents, created only
 * when the platform supports mixing. play releases the other known effects, reloads the requested
 * one and starts it on a new thread. releaseAll unloads everything and drops the table, after
 * which every call returns early until init runs again.
 */
package game;

import java.util.Enumeration;

import game.com.renderedideas.platform.SoundTable;
import media.com.renderedideas.platform.SoundPlayer;

public final class SoundManager 
{

    private static SoundTable sounds;
    
    public static void init() 
    {
        // Without mixing the table stays null, which makes every other method return at once.
        if ( !PlatformUtils.supportsMixing() )
            return;
        
        sounds = new SoundTable();  
        loadSound( GameEvents.monsterSound, 100, "/sounds/monster.wav",1 );
    }
    
    public static void loadSound( Integer id, int volume, String fileName, int channels )
    {
        if ( !PlatformUtils.supportsMixing() )
            return;
        if ( !GameFlags.soundEnabled || sounds == null )
            return;
        // An id already in the table keeps its existing player, so loading it again does nothing.
        if ( !sounds.entries.containsKey( id ) )
            sounds.put( id, new SoundPlayer( volume, fileName, channels ) );
    }
    
    public static void unloadSound( Integer id )
    {
        if ( !GameFlags.soundEnabled || sounds == null )
            return;
        
        SoundPlayer gs = (SoundPlayer)sounds.entries.remove( id );
        if ( gs != null )
            gs.unload();
    }
    
    public static void play( Integer id )
    { 
        if ( !GameFlags.soundEnabled || sounds == null )
        {
            return;
        }

        // Ids are compared by reference, so callers must pass the Integer objects held in
        // GameEvents. For example, fallSound unloads all five known effects, itself included, and
        // loads a new fall.wav player. jumpSound does not unload itself, so an existing jump
        // player is reused.
        if (id== GameEvents.jumpSound )
        {
            unloadSound( GameEvents.waterSound);
            unloadSound( GameEvents.reviveSound );
            unloadSound(GameEvents.fallSound);
            unloadSound(GameEvents.monsterSound );
            loadSound(GameEvents.jumpSound, 100, "/sounds/jump.wav", 1 );
        }
        else if (id==GameEvents.waterSound )
        {
            unloadSound( GameEvents.waterSound );
            unloadSound( GameEvents.reviveSound );
            unloadSound(GameEvents.fallSound );
            unloadSound(GameEvents.monsterSound);
            unloadSound( GameEvents.jumpSound );
            loadSound(GameEvents.waterSound , 100, "/sounds/water.wav", 1 );
        }
        else if ( id== GameEvents.reviveSound )
        {
            unloadSound( GameEvents.waterSound );
            unloadSound(GameEvents.reviveSound );
            unloadSound(GameEvents.fallSound );
            unloadSound(GameEvents.monsterSound );
            unloadSound( GameEvents.jumpSound );
            loadSound( GameEvents.reviveSound , 100, "/sounds/revive.wav", 1 );
           
        }
        else if ( id==GameEvents.fallSound )
        {
            unloadSound( GameEvents.waterSound );
            unloadSound( GameEvents.reviveSound );
            unloadSound( GameEvents.fallSound );
            unloadSound( GameEvents.monsterSound );
            unloadSound( GameEvents.jumpSound );
            loadSound( GameEvents.fallSound, 100, "/sounds/fall.wav", 1 );
        }
        else if ( id==GameEvents.monsterSound )
        {
            unloadSound( GameEvents.waterSound );
            unloadSound( GameEvents.reviveSound );
            unloadSound( GameEvents.fallSound);
            unloadSound( GameEvents.monsterSound );
            unloadSound( GameEvents.jumpSound );
            loadSound( GameEvents.monsterSound, 100, "/sounds/monster.wav", 1 );
        }
		
        // Any other id plays whatever player is already loaded for it, if there is one.
        SoundPlayer gs=null;
        if ( ( gs = (SoundPlayer)sounds.get( id ) ) != null)
            gs.startPlaybackThread();
        
    }
    public static void stop(Integer id)
    {
        if ( !GameFlags.soundEnabled || sounds == null)
            return;
        SoundPlayer gs=null;
        // Hands the player to startLoadThread, which runs on a new thread.
        if ( ( gs = (SoundPlayer)sounds.get( id ) ) != null )
            gs.startLoadThread();
    }
    public static void releaseAll()
    {
        if ( !GameFlags.soundEnabled || sounds == null )
            return;
        Enumeration values = sounds.entries.elements();
        // Values are copied into an array and then unloaded, after which the table is cleared and
        // set to null.
        Object gameTrackers[] = new Object[ sounds.entries.size() ];
        int count = 0;
        while ( values.hasMoreElements() )
            gameTrackers[ count++ ] = values.nextElement();
        for ( int i = 0; i < gameTrackers.length; i++ )
        {
            ( (SoundPlayer)gameTrackers[ i ] ).unload();
        }

        sounds.entries.clear();
        sounds = null;
    }
}
