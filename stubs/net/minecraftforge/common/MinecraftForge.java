package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Stand-in for Forge's MinecraftForge: the bus for tracking, world and render events. */
public class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();
}
