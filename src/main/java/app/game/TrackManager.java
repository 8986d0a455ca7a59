/*
 * Maintains an endless track of seven tiles in a fixed pool, along with the obstacle sprites and
 * pickup objects attached to them, all held in static collections shared with other classes. reset
 * empties everything, picks a random map file or the tutorial map, and spawns seven tiles. update
 * moves every tile against the player's surface normal and recycles the front tile through advance
 * once it passes. render draws pickups and then sprites. Each new tile is placed one half-extent
 * plus offset beyond the last tile along the current heading, and turn tiles rotate that heading
 * through updateDirection.
 */
package app.game;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class TrackManager {
   /**
    * Unit heading of the track in the XZ plane. Only components 0 and 2 are changed, and the array
    * is a single shared static.
    */
   public static float[] direction;
   /**
    * Heading in degrees. updateDirection maps the values 0, 90, 180 and 270 onto direction.
    */
   int angle;
   /**
    * Set by type 4 or 12 tiles and cleared only by reset. While it is set, render draws mirrored
    * sprite copies.
    */
   boolean turned = false;
   public static ObjectQueue pool;
   public static Vector sprites;
   public static Vector objects;
   LevelBuilder generator;

   TrackManager() {
      // The capacity 7 matches the hard-coded loop bounds in reset, update, findTurnTile and
      // shift.
      pool = new ObjectQueue(7);
      sprites = new Vector();
      objects = new Vector();
      this.generator = new LevelBuilder();
      this.reset();
   }

   final void reset() {
      direction = Mesh3D.vector3(0.0F, 0.0F, -1.0F);
      this.angle = 0;
      this.turned = false;
      ObjectQueue p = pool;

      // Dequeues once per pool slot before fresh tiles are spawned.
      for(int i = 0; i < p.items.length; ++i) {
         p.dequeue();
      }

      sprites.removeAllElements();
      objects.removeAllElements();
      LevelBuilder g = this.generator;
      int cnt = PlatformService.randomInt(3) + 1;
      g.mainMap = new MapData(4000, 3, 1, "/maps/map" + cnt + ".dat");
      g.platformState = new TileData();
      g.obstacleState = new MotionState();
      g.pickupState = new CoinPickup();
      g.mainMap.count = 0;
      g.currentMap = g.mainMap;
      // With the tutorial enabled, tiles come first from the tutorial map, rewound to its start,
      // instead of from the main map.
      if (GameFlags.showTutorial) {
         g.tutorialMap.count = 0;
         g.currentMap = g.tutorialMap;
         g.hintIndex = 0;
      }

      for(int i = 0; i < 7; ++i) {
         this.spawnNext();
      }

   }

   final void update() {
      // The whole track freezes once the player has fallen.
      if (!Player.hasFallen) {
         int cT;
         Transform temp;
         for(cT = 0; cT < 7; ++cT) {
            Actor a = pool.get(cT);
            temp = a.transform;
            // Tiles move toward the player rather than the player moving. For example, with
            // surfaceNormal (0,0,-1) and speed 0.5, each tile shifts +0.5 in Z.
            Mesh3D.translate(temp, -Player.speed * Player.surfaceNormal[0], 0.0F, -Player.speed * Player.surfaceNormal[2]);
         }

         // Recycle the front tile once it has moved past the player.
         float o;
         if (Player.surfaceNormal[2] != 0.0F) {
            o = Mesh3D.getTranslationZ(pool.peek().transform);
            // When moving toward -Z, the front tile is recycled once its Z rises above -0.3. When
            // moving toward +Z, it is recycled once its Z falls below 0.3. At most one tile is
            // recycled per call.
            if (Player.surfaceNormal[2] < 0.0F && o > -0.3F || Player.surfaceNormal[2] > 0.0F && o < 0.3F) {
               this.advance();
            }
         } else if (Player.surfaceNormal[0] != 0.0F) {
            o = Mesh3D.getTranslationX(pool.peek().transform);
            if (Player.surfaceNormal[0] < 0.0F && o > -0.3F || Player.surfaceNormal[0] > 0.0F && o < 0.3F) {
               this.advance();
            }
         }

         cT = objects.size() - 1;

         while(cT >= 0) {
            // Each pickup is rebuilt from identity every frame. Unfinished ones follow their
            // tile's transform plus a lane offset. Finished ones move on their own path, rising
            // 0.2 per frame while timeLeft drops 0.1.
            PlatformService k = (PlatformService)objects.elementAt(cT);
            temp = k.transform;
            temp.setIdentity();
            if (k.finished) {
               Mesh3D.translate(temp, -k.timeLeft * k.pathPoints[2] + 3.4F * k.pathPoints[0], k.elapsed, k.timeLeft * k.pathPoints[0] + 3.4F * k.pathPoints[2]);
               k.timeLeft -= 0.1F;
               k.elapsed += 0.2F;
            } else {
               temp.set(k.spriteFrames.transform);
               Mesh3D.translate(temp, -k.timeLeft * k.pathPoints[2] + k.speed * k.pathPoints[0], 0.0F, k.timeLeft * k.pathPoints[0] + k.speed * k.pathPoints[2]);
            }

            // The spin angle grows by 15 each frame.
            Mesh3D.rotateYZ(temp, 0.0F, (float)k.frameIndex, 0.0F);
            k.frameIndex += 15;
            --cT;
         }

      }
   }

   final void render(Graphics3D g3d) {
      int i = objects.size() - 1;

      while(true) {
         Transform p;
         // Pickups are drawn with the appearance selected by their level. Sprites are drawn
         // afterwards with their owning tile's transform.
         while(i >= 0) {
            PlatformService oT = (PlatformService)objects.elementAt(i);
            g3d.render(oT.owner.vertices, oT.owner.triangleStrips, oT.owner.appearances[oT.level], oT.transform);
            --i;
         }

         i = sprites.size() - 1;

         while(i >= 0) {
            Effect fT = (Effect)sprites.elementAt(i);
            g3d.render(fT.mesh.vertices, fT.mesh.triangleStrips, fT.mesh.appearances[fT.slot], fT.owner.transform);
            if (this.turned) {
               // Draw a mirrored copy on the opposite side of the track.
               p = new Transform(fT.owner.transform);
               // Subtracting twice the absolute offset along the heading places the copy at the
               // mirror point. For example, X 1.5 with direction X 1 becomes -1.5.
               Mesh3D.translate(p, -2.0F * Math.abs(Mesh3D.getTranslationX(p)) * direction[0], 0.0F, -2.0F * Math.abs(Mesh3D.getTranslationZ(p)) * direction[2]);
               g3d.render(fT.mesh.vertices, fT.mesh.triangleStrips, fT.mesh.appearances[fT.slot], p);
            }

            --i;
         }

         return;
      }
   }

   private void spawnNext() {
      // On the first spawn the pool is empty, so the new tile is placed from the origin.
      Actor last = pool.peekLast();
      float startZ = 0.0F;
      if (last != null) {
         startZ = Mesh3D.getTranslationZ(last.transform);
      }

      float startX = 0.0F;
      if (last != null) {
         startX = Mesh3D.getTranslationX(last.transform);
      }

      TileData blockData = this.generator.nextPlatform();
      Actor a = new Actor(blockData.model, new Transform(), blockData.rotation, blockData.type);
      a.solid = blockData.flag;
      // Example: a last tile at Z -4 with half-extent 2, offset 0 and heading (0,0,-1) gives Z -6.
      Mesh3D.translate(a.transform, startX + (a.mesh.halfExtents[2] + blockData.offset) * direction[0], 0.0F, startZ + (a.mesh.halfExtents[2] + blockData.offset) * direction[2]);
      // The rotation uses the angle before this tile updates it. A turn tile is therefore oriented
      // along the old heading, and only later tiles follow the new one.
      Mesh3D.rotateYZ(a.transform, 0.0F, (float)(-this.angle), 0.0F);
      pool.enqueue(a);
      this.updateDirection(blockData);
      MotionState motionData = this.generator.nextObstacle();
      // A level of -1 means this tile gets no obstacle. Likewise, an id of -1 below means it gets
      // no pickups.
      if (motionData.level == -1) {
         a.effect = null;
      } else {
         a.effect = new Effect(motionData.owner, motionData.level, 0, a, motionData.speed);
         sprites.addElement(a.effect);
      }

      CoinPickup itemData = this.generator.nextPickup();
      if (itemData.id == -1) {
         a.objects = null;
      } else {
         a.objects = new PlatformService[itemData.lane];

         for(int cT = 0; cT < a.objects.length; ++cT) {
            // Pickups in one row are spaced offsetX apart starting at scale, and each holds its
            // own copy of the current heading.
            a.objects[cT] = new PlatformService(itemData.model, itemData.id, 0, a, itemData.scale + itemData.offsetX * (float)cT, itemData.offsetY, Mesh3D.vector3(direction[0], direction[1], direction[2]));
            objects.addElement(a.objects[cT]);
         }

      }
   }

   // Reuses the front tile of the pool as the new last tile.
   final void advance() {
      TileData blockData = this.generator.nextPlatform();
      Actor last = pool.peekLast();
      float startZ = Mesh3D.getTranslationZ(last.transform);
      float startX = Mesh3D.getTranslationX(last.transform);
      // Before the front tile is reused, its old sprite and pickups are removed from the shared
      // lists so they are no longer drawn or moved.
      Actor a = pool.dequeue();
      sprites.removeElement(a.effect);
      if (a.objects != null) {
         for(int cT = 0; cT < a.objects.length; ++cT) {
            objects.removeElement(a.objects[cT]);
         }
      }

      a.transform.setIdentity();
      a.mesh = blockData.model;
      a.appearanceIndex = blockData.rotation;
      a.type = blockData.type;
      // The claimed state is reset so the recycled tile starts out like a new one.
      a.claimed = false;
      a.solid = blockData.flag;
      Mesh3D.translate(a.transform, startX + (a.mesh.halfExtents[2] + blockData.offset) * direction[0], 0.0F, startZ + (a.mesh.halfExtents[2] + blockData.offset) * direction[2]);
      Mesh3D.rotateYZ(a.transform, 0.0F, (float)(-this.angle), 0.0F);
      pool.enqueue(a);
      this.updateDirection(blockData);
      MotionState motionData = this.generator.nextObstacle();
      if (motionData.level == -1) {
         a.effect = null;
      } else {
         a.effect = new Effect(motionData.owner, motionData.level, 0, a, motionData.speed);
         sprites.addElement(a.effect);
      }

      CoinPickup itemData = this.generator.nextPickup();
      if (itemData.id == -1) {
         a.objects = null;
      } else {
         a.objects = new PlatformService[itemData.lane];

         for(int cT = 0; cT < a.objects.length; ++cT) {
            a.objects[cT] = new PlatformService(itemData.model, itemData.id, 0, a, itemData.scale + itemData.offsetX * (float)cT, itemData.offsetY, Mesh3D.vector3(direction[0], direction[1], direction[2]));
            objects.addElement(a.objects[cT]);
         }

      }
   }

   // Turn tiles change the track heading by 90 degrees.
   private void updateDirection(TileData blockData) {
      // Types 3 and 11 add 90, types 2 and 10 subtract 90, and types 4 and 12 add 90 and set
      // turned. Any other type leaves the heading unchanged.
      if (blockData.type != 3 && blockData.type != 11) {
         if (blockData.type != 2 && blockData.type != 10) {
            if (blockData.type == 4 || blockData.type == 12) {
               this.angle += 90;
               this.turned = true;
            }
         } else {
            this.angle -= 90;
         }
      } else {
         this.angle += 90;
      }

      this.angle = ObjectQueue.normalizeAngle(this.angle);
      // An angle of 90 sets the heading to (1,0,0). A value outside the four cases leaves
      // direction as it was.
      switch(this.angle) {
      case 0:
         direction[0] = 0.0F;
         direction[2] = -1.0F;
         break;
      case 90:
         direction[0] = 1.0F;
         direction[2] = 0.0F;
         break;
      case 180:
         direction[0] = 0.0F;
         direction[2] = 1.0F;
         break;
      case 270:
         direction[0] = -1.0F;
         direction[2] = 0.0F;
      }

   }

   static Actor findTurnTile() {
      // Starts at index 1, skipping the front tile, and returns the first turn tile by pool index,
      // or null if there is none.
      for(int cT = 1; cT < 7; ++cT) {
         Actor b = pool.get(cT);
         if (b.type == 2 || b.type == 10 || b.type == 3 || b.type == 11 || b.type == 4 || b.type == 12) {
            return b;
         }
      }

      return null;
   }

   static void shift(float[] startZ) {
      for(int cT = 0; cT < 7; ++cT) {
         // The array holds x, y and z offsets, which are added to all seven tile transforms.
         Actor tile = pool.items[cT];
         Transform p = tile.transform;
         Mesh3D.translate(p, startZ[0], startZ[1], startZ[2]);
      }

   }
}
