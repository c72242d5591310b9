package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft 1.7.10's ICommandSender: whoever types a command. */
public interface ICommandSender {

    void func_145747_a(IChatComponent message);

    boolean func_70003_b(int level, String command);
}
