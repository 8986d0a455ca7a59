/*
 * Mutable pickup record that LevelBuilder.nextPickup refills and returns on every call.
 */
package app.game;

final class CoinPickup
{
    Mesh3D model;
    int type;
    int id;
    float scale;
    int lane;
    float offsetX;
    float offsetY;
}
