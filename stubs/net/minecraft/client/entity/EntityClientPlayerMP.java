package net.minecraft.client.entity;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;

/** Stand-in for Minecraft 1.7.10's EntityClientPlayerMP: the local player, under the id the server gave it. */
public class EntityClientPlayerMP extends EntityPlayer {

    public EntityClientPlayerMP(WorldClient world, int entityId) {
        super(world);
        this.entityId = entityId;
    }
}
