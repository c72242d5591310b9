package lorrofen.proxy;

import java.io.File;

import lorrofen.handler.ChakraServerHandler;
import lorrofen.util.ChakraReflectionHelper;

import net.minecraftforge.common.MinecraftForge;

/**
 * Common (server + shared) proxy.
 * Registers the server-side handler and initialises reflection.
 */
public class CommonProxy {

    /**
     * Empty here. ClientProxy overrides it to load the client config.
     */
    public void initClientConfig(File configDir) {
        // No-op on dedicated server
    }

    public void registerHandlers() {
        // Runs before any handler exists, so the availability flags are settled before events
        // query them. Repeat calls return at once.
        ChakraReflectionHelper.init();

        ChakraServerHandler handler = new ChakraServerHandler();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(handler);
        MinecraftForge.EVENT_BUS.register(handler);
    }
}
