/*
 * Keeps the stat-bar settings in static fields backed by a Forge Configuration file. init must run
 * first, because it creates the Configuration that loadConfig and saveConfig both use. loadConfig
 * reads each setting into its field and clamps the numbers to their ranges, while saveConfig
 * writes the fields back to the file. onConfigChanged reloads them when this mod's settings
 * change, and getBarEnableMask packs the three bar toggles into one byte.
 */
package lorrofen.config;

import cpw.mods.fml.client.event.ConfigChangedEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.File;

import lorrofen.LorroFen;

import net.minecraftforge.common.config.Configuration;

public class ChakraBarsConfig {
    
    /**
     * Null until init runs, so calling loadConfig or saveConfig before init throws a
     * NullPointerException.
     */
    private static Configuration config;
    
    // General settings
    public static boolean enabled = true;
    public static int maxRenderDistance = 32;
    public static boolean renderThroughWalls = true;
    
    // Bar type settings
    public static boolean hpBarEnabled = true;
    public static boolean chakraBarEnabled = true;
    public static boolean senchakraBarEnabled = true;
    
    // Bar appearance
    public static int barWidth = 40;
    public static int barHeight = 3;
    
    public static void init(File configFile) {
        config = new Configuration(configFile);
        loadConfig();
    }
    
    public static void loadConfig() {
        config.load();
        
        // General settings
        enabled = config.getBoolean("enabled", "general", true, 
                "Enable rendering stat bars above players.");
        // getInt clamps the stored value into 8..128, so an entry of 200 loads as 128.
        maxRenderDistance = config.getInt("maxRenderDistance", "general", 32, 8, 128,
                "Maximum distance in blocks to render bars.");
        renderThroughWalls = config.getBoolean("renderThroughWalls", "general", true,
                "Render bars through walls (like nameplates).");
        
        // Bar type toggles
        hpBarEnabled = config.getBoolean("hpBarEnabled", "bars", true,
                "Enable the red HP bar above players.");
        chakraBarEnabled = config.getBoolean("chakraBarEnabled", "bars", true,
                "Enable the blue Chakra bar above players.");
        senchakraBarEnabled = config.getBoolean("senchakraBarEnabled", "bars", true,
                "Enable the green Senchakra bar above players.");
        
        // Appearance
        barWidth = config.getInt("barWidth", "appearance", 40, 10, 100,
                "Width of the bars in pixels.");
        barHeight = config.getInt("barHeight", "appearance", 3, 1, 10,
                "Height of each bar in pixels.");
        
        // Writes the file only when loading added or changed entries, such as a fresh file gaining
        // its defaults and comments.
        if (config.hasChanged()) {
            config.save();
        }
    }
    
    public static void saveConfig() {
        // Each get creates the entry with its default if it is missing, and set then overwrites
        // it; no range check is done here, so out-of-range values are only clamped on the next
        // load.
        config.get("general", "enabled", true).set(enabled);
        config.get("general", "maxRenderDistance", 32).set(maxRenderDistance);
        config.get("general", "renderThroughWalls", true).set(renderThroughWalls);
        config.get("bars", "hpBarEnabled", true).set(hpBarEnabled);
        config.get("bars", "chakraBarEnabled", true).set(chakraBarEnabled);
        config.get("bars", "senchakraBarEnabled", true).set(senchakraBarEnabled);
        config.get("appearance", "barWidth", 40).set(barWidth);
        config.get("appearance", "barHeight", 3).set(barHeight);
        config.save();
    }
    
    // Bit 1: HP, bit 2: Chakra, bit 4: Senchakra
    public static byte getBarEnableMask() {
        // With HP on, Chakra off and Senchakra on, the mask is 1 | 4 = 5.
        byte mask = 0;
        if (hpBarEnabled) mask |= 1;
        if (chakraBarEnabled) mask |= 2;
        if (senchakraBarEnabled) mask |= 4;
        return mask;
    }
    
    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
        // The event fires for every mod's config changes; only this mod's id triggers a reload.
        if (event.modID.equals(LorroFen.MODID)) {
            loadConfig();
        }
    }
}
