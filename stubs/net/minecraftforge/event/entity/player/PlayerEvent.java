package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/** Stand-in for Forge's PlayerEvent: a player starting to track an entity. */
public class PlayerEvent extends Event {

    /**
     * Alone here; Forge's PlayerEvent also carries entity and entityLiving.
     */
    public final EntityPlayer entityPlayer;

    public PlayerEvent(EntityPlayer player) {
        this.entityPlayer = player;
    }

    public static class StartTracking extends PlayerEvent {

        public final Entity target;

        public StartTracking(EntityPlayer player, Entity target) {
            super(player);
            this.target = target;
        }
    }
}
