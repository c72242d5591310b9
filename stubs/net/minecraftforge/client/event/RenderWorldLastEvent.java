package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for Forge's RenderWorldLastEvent: the world of a frame is drawn. */
public class RenderWorldLastEvent extends Event {

    public final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) {
        this.partialTicks = partialTicks;
    }
}
