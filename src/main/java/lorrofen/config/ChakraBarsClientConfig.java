/*
 * Loads four client rendering options from a Forge Configuration file into public static fields
 * that the renderer reads every frame, and can write changed field values back to the file; init
 * must run first, since loadConfig and saveConfig both use the Configuration it creates.
 */
package lorrofen.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Client-side configuration for rendering options.
 */
public class ChakraBarsClientConfig {

    /**
     * Stays null until init runs.
     */
    private static Configuration config;

    // Rendering settings
    public static int maxRenderDistance = 32;
    public static boolean renderThroughWalls = true;

    // Appearance settings
    public static int barWidth = 40;
    public static int barHeight = 3;

    public static void init(File configFile) {
        config = new Configuration(configFile);
        loadConfig();
    }

    public static void loadConfig() {
        config.load();

        // getInt clamps the stored value into the given range, so a file value of 500 loads as 128
        // and 2 loads as 8.
        maxRenderDistance = config.getInt("maxRenderDistance", "rendering", 32, 8, 128,
                "Maximum distance in blocks to render bars.");

        renderThroughWalls = config.getBoolean("renderThroughWalls", "rendering", true,
                "Render bars through walls (like nameplates).");

        barWidth = config.getInt("barWidth", "appearance", 40, 10, 100,
                "Width of the bars in pixels.");

        barHeight = config.getInt("barHeight", "appearance", 3, 1, 10,
                "Height of each bar in pixels.");

        // Writes the file only when loading added or altered a property, such as filling a new
        // file with defaults.
        if (config.hasChanged()) {
            config.save();
        }
    }

    public static void saveConfig() {
        config.get("rendering", "maxRenderDistance", 32).set(maxRenderDistance);
        config.get("rendering", "renderThroughWalls", true).set(renderThroughWalls);
        config.get("appearance", "barWidth", 40).set(barWidth);
        config.get("appearance", "barHeight", 3).set(barHeight);
        config.save();
    }
}
