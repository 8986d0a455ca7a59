/*
 * Wraps one static sound pool keyed by Integer event ids. init creates the pool only when the
 * platform supports mixing, then preloads the monster sound. register and unregister load and
 * unload players. play releases the known sounds before it loads and starts the requested one.
 * releaseAll unloads everything and drops the pool. Every method except init does nothing while
 * sound is disabled or the pool is null, so init must run first.
 */
package app.game;

import java.util.Enumeration;

import media.com.renderedideas.platform.SoundPlayer;
import app.game.com.renderedideas.platform.SoundPool;

public final class SoundManager {
   /**
    * Null until init succeeds and null again after releaseAll, and every other method checks it.
    */
   private static SoundPool player;

   public static void init() {
      if (PlatformService.supportsMixing()) {
         player = new SoundPool();
         register(GameEvents.monsterSound, 100, "/sounds/monster.wav", 1);
      }
   }

   public static void register(Integer key, int priority, String path, int type) {
      if (PlatformService.supportsMixing()) {
         // An existing key is left untouched, so registering the same id twice keeps the first
         // player loaded.
         if (GameFlags.soundEnabled && player != null && !player.sounds.containsKey(key)) {
            player.put(key, new SoundPlayer(priority, path, type));
         }

      }
   }

   public static void unregister(Integer key) {
      if (GameFlags.soundEnabled && player != null) {
         // The player is removed before it is unloaded, so the pool no longer hands it out. An
         // absent key returns null and is ignored.
         SoundPlayer s = (SoundPlayer)player.sounds.remove(key);
         if (s != null) {
            s.unload();
         }

      }
   }

   // Only one sound is kept loaded at a time: all others are released before loading the requested one.
   public static void play(Integer id) {
      if (GameFlags.soundEnabled && player != null) {
         // The jump branch leaves an already loaded jump sound in place. The other branches also
         // unload their own sound before they reload it.
         if (id == GameEvents.jumpSound) {
            unregister(GameEvents.waterSound);
            unregister(GameEvents.reviveSound);
            unregister(GameEvents.fallSound);
            unregister(GameEvents.monsterSound);
            register(GameEvents.jumpSound, 100, "/sounds/jump.wav", 1);
         } else if (id == GameEvents.waterSound) {
            unregister(GameEvents.waterSound);
            unregister(GameEvents.reviveSound);
            unregister(GameEvents.fallSound);
            unregister(GameEvents.monsterSound);
            unregister(GameEvents.jumpSound);
            register(GameEvents.waterSound, 100, "/sounds/water.wav", 1);
         } else if (id == GameEvents.reviveSound) {
            unregister(GameEvents.waterSound);
            unregister(GameEvents.reviveSound);
            unregister(GameEvents.fallSound);
            unregister(GameEvents.monsterSound);
            unregister(GameEvents.jumpSound);
            register(GameEvents.reviveSound, 100, "/sounds/revive.wav", 1);
         } else if (id == GameEvents.fallSound) {
            unregister(GameEvents.waterSound);
            unregister(GameEvents.reviveSound);
            unregister(GameEvents.fallSound);
            unregister(GameEvents.monsterSound);
            unregister(GameEvents.jumpSound);
            register(GameEvents.fallSound, 100, "/sounds/fall.wav", 1);
         } else if (id == GameEvents.monsterSound) {
            unregister(GameEvents.waterSound);
            unregister(GameEvents.reviveSound);
            unregister(GameEvents.fallSound);
            unregister(GameEvents.monsterSound);
            unregister(GameEvents.jumpSound);
            register(GameEvents.monsterSound, 100, "/sounds/monster.wav", 1);
         }

         // An id that matches no branch plays only if it was registered earlier and was not among
         // the sounds unloaded.
         SoundPlayer temp = (SoundPlayer)player.get(id);
         if (temp != null) {
            temp.startPlaybackThread();
         }

      }
   }

   public static void stop(Integer id) {
      if (GameFlags.soundEnabled && player != null) {
         SoundPlayer temp = (SoundPlayer)player.get(id);
         if (temp != null) {
            temp.startLoadThread();
         }

      }
   }

   public static void releaseAll() {
      if (GameFlags.soundEnabled && player != null) {
         SoundPool pT = player;
         Enumeration enumeration = pT.sounds.elements();
         // The players are copied into an array sized to the pool count, so the unloading loop
         // runs apart from the table enumeration.
         Object[] items = new Object[pT.sounds.size()];

         int i;
         for(i = 0; enumeration.hasMoreElements(); items[i++] = enumeration.nextElement()) {
         }

         Object[] temp = items;
         i = 0;

         while(i < temp.length) {
            SoundPlayer sPT = (SoundPlayer)temp[i];
            sPT.unload();
            ++i;
         }

         pT = player;
         pT.sounds.clear();
         // From here on, play and the other methods do nothing until init runs again.
         player = null;
      }
   }
}
