package app.game;

import javax.microedition.m3g.Transform;

public class Actor
{

    Mesh3D mesh;
    Transform transform;
    int posX;
    int posY;
    boolean visible;
    boolean active;
    Effect shape;
    PlatformService[] children;

    Actor(Mesh3D mesh, Transform t, int x, int y) {
        this.mesh = mesh;
        this.transform = t;
        this.posX = x;
        this.posY = y;
        this.visible = false;
        this.active = true;
    }

    public Actor() {
    }
}
