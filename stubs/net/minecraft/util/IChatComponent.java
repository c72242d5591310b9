package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's IChatComponent: a chat line. */
public interface IChatComponent {
}
