package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.world.World;

/** Stand-in for Forge's WorldEvent: a world unloading. */
public class WorldEvent extends Event {

    public final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }
}
