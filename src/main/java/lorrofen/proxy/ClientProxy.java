/*
 * Client-side proxy that points the client config at LorroFen-client.cfg inside the given
 * directory and, on top of the shared registration, adds a chakra render handler and the
 * chakra-bars client command.
 */
package lorrofen.proxy;

import java.io.File;

import lorrofen.command.CommandChakraBars;
import lorrofen.config.ChakraBarsClientConfig;
import lorrofen.handler.ChakraRenderHandler;

/**
 * Client-side proxy — loads client config and registers the render handler.
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void initClientConfig(File configDir) {
        ChakraBarsClientConfig.init(
                new File(configDir, "LorroFen-client.cfg"));
    }

    @Override
    public void registerHandlers() {
        // Runs the shared setup first: reflection init and the server handler.
        super.registerHandlers();

        ChakraRenderHandler handler = new ChakraRenderHandler();
        // The same handler instance goes on both the Forge and FML buses, so its subscribers on
        // either bus share one object's state.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(handler);
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(handler);

        net.minecraftforge.client.ClientCommandHandler.instance
                .func_71560_a(new CommandChakraBars());
    }
}
