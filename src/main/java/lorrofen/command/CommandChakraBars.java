/*
 * Player command that shows and edits the bar display preferences held in the static fields of
 * ChakraBarsClientConfig. With no arguments it prints the current values, with a lone "reload" it
 * re-reads the stored config, and with a setting and a value it range-checks the value, writes the
 * field and saves. Numeric input goes through parseInt, whose failure value of -1 lies outside
 * every accepted range. Boolean input goes through parseBool. The line and msg overloads format
 * the listing and the confirmations.
 */
package lorrofen.command;

import java.util.List;

import lorrofen.config.ChakraBarsClientConfig;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandChakraBars extends CommandBase {
    
    @Override
    public String func_71517_b() {
        return "chakrabars";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/chakrabars [setting] [value] | /chakrabars reload";
    }

    @Override
    public int func_82362_a() {
        return 0; // Available to all players
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true; // Everyone can use this - it's client-side config
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0) {
            showConfig(sender);
            return;
        }
        
        // Only a lone "reload" counts here: "/chakrabars reload x" has two arguments, falls
        // through to the switch and is reported as an unknown setting. Reload re-reads the values
        // without saving them.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            ChakraBarsClientConfig.loadConfig();
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Client config reloaded."));
            return;
        }
        
        // A single word other than reload, such as "/chakrabars distance", ends here with a usage
        // reply and changes nothing.
        if (args.length < 2) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
            return;
        }

        // Both words are lower-cased, so "BarWidth 40" matches like "barwidth 40"; any arguments
        // after the second are ignored.
        String setting = args[0].toLowerCase();
        String value = args[1].toLowerCase();

        switch (setting) {
            case "distance":
                // A non-number such as "far" parses to -1 and fails the 8 to 128 check, so it gets
                // the same range message as an out-of-range number like 200.
                int dist = parseInt(value);
                if (dist >= 8 && dist <= 128) {
                    ChakraBarsClientConfig.maxRenderDistance = dist;
                    msg(sender, "distance", dist);
                } else {
                    sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Distance must be between 8 and 128."));
                    return;
                }
                break;
                
            case "throughwalls":
                // There is no rejection here: any word parseBool does not accept, such as "maybe",
                // sets the field to false.
                ChakraBarsClientConfig.renderThroughWalls = parseBool(value);
                msg(sender, "throughwalls", ChakraBarsClientConfig.renderThroughWalls);
                break;
                
            case "barwidth":
                int w = parseInt(value);
                if (w >= 10 && w <= 100) {
                    ChakraBarsClientConfig.barWidth = w;
                    msg(sender, "barwidth", w);
                } else {
                    sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Bar width must be between 10 and 100."));
                    return;
                }
                break;
                
            case "barheight":
                int h = parseInt(value);
                if (h >= 1 && h <= 10) {
                    ChakraBarsClientConfig.barHeight = h;
                    msg(sender, "barheight", h);
                } else {
                    sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Bar height must be between 1 and 10."));
                    return;
                }
                break;
                
            default:
                sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Unknown setting: " + setting));
                showConfig(sender);
                return;
        }
        
        // Reached only after a field was changed, because every rejected value and the
        // unknown-setting case return early, so nothing is written for them.
        ChakraBarsClientConfig.saveConfig();
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // The first word completes from the four setting names plus reload; a second word gets
        // suggestions only after throughwalls.
        if (args.length == 1) {
            return func_71530_a(args, new String[]{"distance", "throughwalls", "barwidth", "barheight", "reload"});
        }
        
        if (args.length == 2) {
            String setting = args[0].toLowerCase();
            if (setting.equals("throughwalls")) {
                return func_71530_a(args, new String[]{"true", "false"});
            }
        }
        
        // Null means no suggestions for any other position or setting.
        return null;
    }

    // === HELPERS ===

    private void showConfig(ICommandSender sender) {
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD + "=== Chakra Bars Client Config ==="));
        
        line(sender, "distance", ChakraBarsClientConfig.maxRenderDistance);
        line(sender, "throughwalls", ChakraBarsClientConfig.renderThroughWalls);
        line(sender, "barwidth", ChakraBarsClientConfig.barWidth);
        line(sender, "barheight", ChakraBarsClientConfig.barHeight);
        
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY + "Usage: /chakrabars <setting> <value>"));
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY + "       /chakrabars reload"));
    }

    /**
     * The boolean and int overloads of line and msg let showConfig and the switch pass each field
     * directly. Booleans are shown green for true and red for false.
     */
    private void line(ICommandSender sender, String key, boolean val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.YELLOW + "  " + key + ": " + (val ? EnumChatFormatting.GREEN + "true" : EnumChatFormatting.RED + "false")
        ));
    }

    private void line(ICommandSender sender, String key, int val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.YELLOW + "  " + key + ": " + EnumChatFormatting.WHITE + val
        ));
    }

    private void msg(ICommandSender sender, String key, boolean val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.GREEN + "Set " + EnumChatFormatting.YELLOW + key + EnumChatFormatting.GREEN + " to " + 
            (val ? EnumChatFormatting.GREEN + "true" : EnumChatFormatting.RED + "false")
        ));
    }

    private void msg(ICommandSender sender, String key, int val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.GREEN + "Set " + EnumChatFormatting.YELLOW + key + EnumChatFormatting.GREEN + " to " + 
            EnumChatFormatting.WHITE + val
        ));
    }

    /**
     * Expects input already lower-cased by the caller: true, on, 1 and yes give true, and every
     * other word gives false.
     */
    private boolean parseBool(String value) {
        return value.equals("true") || value.equals("on") || value.equals("1") || value.equals("yes");
    }

    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // -1 doubles as the failure marker and sits below the lowest accepted value of every
            // range (8, 10 and 1), so text that is not a number is always rejected.
            return -1;
        }
    }
}
