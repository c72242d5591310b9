/*
 * Operator command that shows and edits the server-wide switches in ChakraBarsServerConfig: a
 * master enabled flag and one flag each for the hp, chakra, senchakra and stamina bars. Every
 * accepted change and every reload is followed by broadcastConfigMask. That method packs the flags
 * through getBarEnableMask into a ConfigSyncMessage and sends it over ChakraNetworkHandler to each
 * connected player, so clients receive the new settings at once. Changed values are then written
 * with saveConfig, while reload only reads.
 */
package lorrofen.command;

import java.util.List;

import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.network.ChakraNetworkHandler;
import lorrofen.network.ConfigSyncMessage;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandNarutoChakraBars extends CommandBase {
    
    @Override
    public String func_71517_b() {
        return "narutochakrabars";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/narutochakrabars [setting] [value] | /narutochakrabars reload";
    }

    @Override
    public int func_82362_a() {
        return 2; // Requires op level 2
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0) {
            showConfig(sender);
            return;
        }
        
        // Reload re-reads the file and then broadcasts, so players get values that were edited by
        // hand in the file; nothing is saved on this path.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            ChakraBarsServerConfig.loadConfig();
            broadcastConfigMask();
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Server config reloaded and synced to all players."));
            return;
        }
        
        if (args.length < 2) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
            return;
        }

        // Lower-casing both words makes "HPBar On" work, and arguments past the second are
        // ignored.
        String setting = args[0].toLowerCase();
        String value = args[1].toLowerCase();

        switch (setting) {
            case "enabled":
                // Any value parseBool does not accept, such as "maybe" or "disable", turns the
                // flag off instead of being rejected.
                ChakraBarsServerConfig.enabled = parseBool(value);
                msg(sender, "enabled", ChakraBarsServerConfig.enabled);
                // The broadcast follows the assignment so that the mask is built from the new
                // field value, and it reaches players before the file is saved.
                broadcastConfigMask();
                break;
                
            case "hpbar":
                ChakraBarsServerConfig.hpBarEnabled = parseBool(value);
                msg(sender, "hpbar", ChakraBarsServerConfig.hpBarEnabled);
                broadcastConfigMask();
                break;
                
            case "chakrabar":
                ChakraBarsServerConfig.chakraBarEnabled = parseBool(value);
                msg(sender, "chakrabar", ChakraBarsServerConfig.chakraBarEnabled);
                broadcastConfigMask();
                break;
                
            case "senchakrabar":
                ChakraBarsServerConfig.senchakraBarEnabled = parseBool(value);
                msg(sender, "senchakrabar", ChakraBarsServerConfig.senchakraBarEnabled);
                broadcastConfigMask();
                break;
                
            case "staminabar":
                ChakraBarsServerConfig.staminaBarEnabled = parseBool(value);
                msg(sender, "staminabar", ChakraBarsServerConfig.staminaBarEnabled);
                broadcastConfigMask();
                break;
                
            default:
                sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Unknown setting: " + setting));
                showConfig(sender);
                return;
        }
        
        // Skipped only for unknown settings, which return early; each of the five valid settings
        // reaches the save.
        ChakraBarsServerConfig.saveConfig();
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        if (args.length == 1) {
            return func_71530_a(args, new String[]{"enabled", "hpbar", "chakrabar", "senchakrabar", "staminabar", "reload"});
        }
        
        // The second word completes to true or false for each of the five flags; every other case
        // returns null, meaning no suggestions.
        if (args.length == 2) {
            String setting = args[0].toLowerCase();
            switch (setting) {
                case "enabled":
                case "hpbar":
                case "chakrabar":
                case "senchakrabar":
                case "staminabar":
                    return func_71530_a(args, new String[]{"true", "false"});
            }
        }
        
        return null;
    }

    // === HELPERS ===

    private void showConfig(ICommandSender sender) {
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD + "=== Naruto Chakra Bars Server Config ==="));
        
        line(sender, "enabled", ChakraBarsServerConfig.enabled);
        line(sender, "hpbar", ChakraBarsServerConfig.hpBarEnabled);
        line(sender, "chakrabar", ChakraBarsServerConfig.chakraBarEnabled);
        line(sender, "senchakrabar", ChakraBarsServerConfig.senchakraBarEnabled);
        line(sender, "staminabar", ChakraBarsServerConfig.staminaBarEnabled);
        
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY + "Usage: /narutochakrabars <setting> <value>"));
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY + "       /narutochakrabars reload"));
    }

    private void line(ICommandSender sender, String key, boolean val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.YELLOW + "  " + key + ": " + (val ? EnumChatFormatting.GREEN + "true" : EnumChatFormatting.RED + "false")
        ));
    }

    private void msg(ICommandSender sender, String key, boolean val) {
        sender.func_145747_a(new ChatComponentText(
            EnumChatFormatting.GREEN + "Set " + EnumChatFormatting.YELLOW + key + EnumChatFormatting.GREEN + " to " + 
            (val ? EnumChatFormatting.GREEN + "true" : EnumChatFormatting.RED + "false")
        ));
    }

    private boolean parseBool(String value) {
        return value.equals("true") || value.equals("on") || value.equals("1") || value.equals("yes");
    }
    
    private void broadcastConfigMask() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // With no server instance there is nobody to send to, so the broadcast is skipped while
        // the flag keeps its new value and is still saved by the caller.
        if (server == null) return;
        
        // One message is built from the current flags, and the same instance is sent to every
        // player.
        ConfigSyncMessage msg = new ConfigSyncMessage(ChakraBarsServerConfig.getBarEnableMask());
        
        // The player list is read at call time, so only players online at that moment receive this
        // mask.
        List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
        for (int i = 0, size = players.size(); i < size; i++) {
            ChakraNetworkHandler.INSTANCE.sendTo(msg, players.get(i));
        }
    }
}
