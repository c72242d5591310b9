package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's CommandBase: the permission check and tab completion. */
public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) {
                matches.add(option);
            }
        }
        return matches;
    }
}
