package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10's Entity: id, world, position and the flags LorroFen reads. */
public abstract class Entity {

    private static int nextEntityId;

    protected int entityId = nextEntityId++;

    public boolean field_70128_L;
    public World field_70170_p;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70131_O = 1.8F;

    /** Set by the host. */
    public boolean invisible, sneaking;

    public Entity(World world) {
        field_70170_p = world;
    }

    /**
     * This and func_70093_af return fields the host sets, where Minecraft reads these flags from
     * the entity's data watcher.
     */
    public boolean func_82150_aj() {
        return invisible;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public int func_145782_y() {
        return entityId;
    }

    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }
}
