package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10's EntityPlayer. */
public abstract class EntityPlayer extends EntityLivingBase {

    /** Set by the host. */
    public boolean sleeping;

    public EntityPlayer(World world) {
        super(world);
    }

    public boolean func_70608_bn() {
        return sleeping;
    }
}
