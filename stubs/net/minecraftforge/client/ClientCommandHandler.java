package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommand;

/** Stand-in for Forge's ClientCommandHandler: the client-side commands. */
public class ClientCommandHandler {

    public static final ClientCommandHandler instance = new ClientCommandHandler();

    /** The client-side commands, by name. */
    public final Map<String, ICommand> commands = new HashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }
}
