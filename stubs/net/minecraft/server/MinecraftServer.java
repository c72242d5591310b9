package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.server.management.ServerConfigurationManager;

/** Stand-in for Minecraft 1.7.10's MinecraftServer: the running one, its players and its commands. */
public class MinecraftServer {

    private static MinecraftServer running;

    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();

    /** The server's commands, by name. */
    public final Map<String, ICommand> commands = new HashMap<>();

    public MinecraftServer() {
        running = this;
    }

    public static MinecraftServer func_71276_C() {
        return running;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }
}
