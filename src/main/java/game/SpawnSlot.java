/*
 * Mutable record that LevelBuilder.nextSlot refills for each column's coin row.
 */
package game;

final class SpawnSlot {

    Mesh3D model;
    int layout, type, count;
    float speed, offsetX, offsetY;

}
