package net.minecraft.client.settings;

/** Stand-in for Minecraft 1.7.10's GameSettings: the view (0 first person, 1 third person, 2 from the front). */
public class GameSettings {

    public int field_74320_O;
}
