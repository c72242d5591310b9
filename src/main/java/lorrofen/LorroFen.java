/*
 * Forge mod entry point that wires up the chakra bar mod across three lifecycle events.
 * Pre-initialization loads the server config from LorroFen.cfg in the mod config directory, then
 * the side-specific client config through the proxy, then the network handler. Initialization lets
 * the proxy register its handlers, and each server start registers the operator command. The proxy
 * calls are the only steps that behave differently on client and server.
 */
package lorrofen;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.io.File;

import lorrofen.command.CommandNarutoChakraBars;
import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.network.ChakraNetworkHandler;
import lorrofen.proxy.CommonProxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dependency string makes loading require NarutoDestination 1.32.0 or newer, loaded before
 * this mod; acceptableRemoteVersions "*" lets the other side connect whatever version of this mod
 * it has.
 */
@Mod(modid = LorroFen.MODID, name = LorroFen.NAME, version = LorroFen.VERSION, 
     dependencies = "required-after:NarutoDestination@[1.32.0,)", acceptableRemoteVersions = "*")
public class LorroFen {

    public static final String MODID = "LorroFen";
    public static final String NAME = "Naruto Destination Chakra Bars";
    public static final String VERSION = "1.1.0";

    public static final Logger LOGGER = LogManager.getLogger(MODID);

    @Mod.Instance(MODID)
    public static LorroFen instance;

    /**
     * Forge fills this with ClientProxy on the client and CommonProxy on a dedicated server, so
     * preInit and init run side-specific code through the same calls.
     */
    @SidedProxy(clientSide = "lorrofen.proxy.ClientProxy",
                serverSide = "lorrofen.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        File configDir = event.getModConfigurationDirectory();
        
        // Initialize server-side config (loads enable/disable settings)
        ChakraBarsServerConfig.init(new File(configDir, "LorroFen.cfg"));
        
        // Initialize client-side config (loads user preferences like distance, width, throughwalls)
        proxy.initClientConfig(configDir);
        
        // Initialize networking for server-client sync
        ChakraNetworkHandler.init();
        
        LOGGER.info(MODID + " pre-initialization complete");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.registerHandlers();
        LOGGER.info(MODID + " initialization complete");
    }
    
    /**
     * Fires on each server start, so the operator command is registered again for every world that
     * starts a server.
     */
    @Mod.EventHandler
    public void onServerStarting(FMLServerStartingEvent event) {
        // Register the command
        event.registerServerCommand(new CommandNarutoChakraBars());
    }
}
