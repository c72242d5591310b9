package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10's EntityLivingBase: health as the host sets it. */
public abstract class EntityLivingBase extends Entity {

    public float health = 20.0F, maxHealth = 20.0F;

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110143_aJ() {
        return health;
    }

    public float func_110138_aP() {
        return maxHealth;
    }
}
