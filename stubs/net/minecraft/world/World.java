package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's World: its side and its players. */
public abstract class World {

    public boolean field_72995_K;
    public List field_73010_i = new ArrayList();
}
