/*
 * Holds server toggles for which overhead bars may be shown, loaded from a Forge Configuration
 * file into public static fields. init creates the Configuration and loads it, so it must run
 * before loadConfig or saveConfig. saveConfig copies the current field values back into their
 * properties and writes the file. getBarEnableMask packs the master toggle and the four per-bar
 * toggles into one byte, using the same bit values that ChakraClientData decodes.
 */
package lorrofen.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Server-side configuration for bar visibility control.
 * Allows server admins to enable/disable which player overhead bars are shown.
 */
public class ChakraBarsServerConfig {

    private static Configuration config;

    // Server control settings
    public static boolean enabled = true;
    public static boolean hpBarEnabled = true;
    public static boolean chakraBarEnabled = true;
    public static boolean senchakraBarEnabled = true;
    public static boolean staminaBarEnabled = true;

    public static void init(File configFile) {
        config = new Configuration(configFile);
        loadConfig();
    }

    public static void loadConfig() {
        config.load();

        enabled = config.getBoolean("enabled", "general", true,
                "Master toggle. When false, no bar data is sent to clients.");

        hpBarEnabled = config.getBoolean("hpBarEnabled", "bars", true,
                "Enable the red HP bar above players.");

        chakraBarEnabled = config.getBoolean("chakraBarEnabled", "bars", true,
                "Enable the blue Chakra bar above players.");

        senchakraBarEnabled = config.getBoolean("senchakraBarEnabled", "bars", true,
                "Enable the green Senchakra bar above players.");

        staminaBarEnabled = config.getBoolean("staminaBarEnabled", "bars", true,
                "Enable the yellow Stamina bar above players.");

        if (config.hasChanged()) {
            config.save();
        }
    }

    public static void saveConfig() {
        // get with a default creates the property if it is missing, so set always has a property
        // to write into.
        config.get("general", "enabled", true).set(enabled);
        config.get("bars", "hpBarEnabled", true).set(hpBarEnabled);
        config.get("bars", "chakraBarEnabled", true).set(chakraBarEnabled);
        config.get("bars", "senchakraBarEnabled", true).set(senchakraBarEnabled);
        config.get("bars", "staminaBarEnabled", true).set(staminaBarEnabled);
        config.save();
    }

    /**
     * Bitmask encoding of which bars are enabled.
     * Bit 0 = HP, Bit 1 = Chakra, Bit 2 = Senchakra, Bit 3 = Stamina.
     * Returns 0 if globally disabled.
     */
    public static byte getBarEnableMask() {
        // The master toggle overrides the four bar toggles, giving a mask of 0 even when every bar
        // is switched on.
        if (!enabled) return 0;
        byte mask = 0;
        if (hpBarEnabled) mask |= 1;
        if (chakraBarEnabled) mask |= 2;
        if (senchakraBarEnabled) mask |= 4;
        // For example, with only HP and Stamina on the result is 1 | 8 = 9.
        if (staminaBarEnabled) mask |= 8;
        return mask;
    }
}
