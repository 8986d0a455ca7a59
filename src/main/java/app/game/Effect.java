package app.game;

public final class Effect {

    Mesh3D mesh;
    float weight;
    int slot;
    int index;
    Actor owner;

    Effect(Mesh3D mesh, int index, int slot, Actor owner, float weight) {
        this.mesh = mesh;
        this.slot = slot;
        this.index = index;
        this.owner = owner;
        this.weight = weight;
    }
}
