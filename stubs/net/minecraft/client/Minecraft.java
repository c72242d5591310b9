package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.GameSettings;

/** Stand-in for Minecraft 1.7.10's client: its player, world and settings, as the host sets them. */
public class Minecraft {

    private static final Minecraft theMinecraft = new Minecraft();

    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public GameSettings field_71474_y = new GameSettings();

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }
}
