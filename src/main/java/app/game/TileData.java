/*
 * Plain holder for one generated track tile's model, rotation, type, offset and flag.
 */
package app.game;

final class TileData {
   Mesh3D model;
   int rotation;
   int type;
   float offset;
   boolean flag = false;

   public TileData() {
   }
}
