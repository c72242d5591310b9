package net.minecraft.network;

/** Stand-in for Minecraft 1.7.10's Packet: one on its way to this host's client. */
public abstract class Packet {

    /** Its arrival at the client. */
    public abstract void processPacket();
}
