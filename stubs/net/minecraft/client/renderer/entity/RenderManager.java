package net.minecraft.client.renderer.entity;

/** Stand-in for Minecraft 1.7.10's RenderManager: the camera, as the host sets it. */
public class RenderManager {

    public static RenderManager field_78727_a = new RenderManager();

    public static double field_78725_b, field_78726_c, field_78723_d;

    public float field_78735_i, field_78732_j;
}
