/*
 * Describes an effect mesh attached to an owning actor, holding its slot, type and scale.
 */
package app.game;

public final class Effect {

    Mesh3D mesh;
    float scale;
    int slot;
    int type;
    Actor owner;

    Effect(Mesh3D mesh, int index, int slot, Actor owner, float weight) {
        this.mesh = mesh;
        this.slot = slot;
        this.type = index;
        this.owner = owner;
        this.scale = weight;
    }
}
