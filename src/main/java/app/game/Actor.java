/*
 * Holds one placed scene object: its mesh, transform, appearance index, type and an attached
 * effect; the four-argument constructor starts it unclaimed and solid.
 */
package app.game;

import javax.microedition.m3g.Transform;

public class Actor
{

    Mesh3D mesh;
    Transform transform;
    int appearanceIndex;
    int type;
    boolean claimed;
    boolean solid;
    Effect effect;
    PlatformService[] objects;

    Actor(Mesh3D mesh, Transform t, int x, int y) {
        this.mesh = mesh;
        this.transform = t;
        this.appearanceIndex = x;
        this.type = y;
        this.claimed = false;
        this.solid = true;
    }

    public Actor() {
    }
}
