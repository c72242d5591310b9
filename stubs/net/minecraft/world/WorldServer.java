package net.minecraft.world;

import net.minecraft.entity.EntityTracker;

/** Stand-in for Minecraft 1.7.10's WorldServer: a server's world and its entity tracker. */
public class WorldServer extends World {

    private final EntityTracker tracker = new EntityTracker();

    public EntityTracker func_73039_n() {
        return tracker;
    }
}
