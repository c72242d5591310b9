package net.minecraft.entity;

import net.minecraft.network.Packet;

/** Stand-in for Minecraft 1.7.10's EntityTracker: an entity's trackers are the other players in its world. */
public class EntityTracker {

    /**
     * Every other player in the world counts here, unlike Minecraft, which sends only to players
     * tracking the entity.
     */
    public void func_151248_b(Entity entity, Packet packet) {
        for (Object player : entity.field_70170_p.field_73010_i) {
            if (player != entity) {
                packet.processPacket();
            }
        }
    }
}
