package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10's WorldClient: the client's world. */
public class WorldClient extends World {

    public WorldClient() {
        field_72995_K = true;
    }
}
