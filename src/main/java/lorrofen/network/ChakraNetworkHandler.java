package lorrofen.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * Регистрирует каналы сетевых пакетов для синхронизации чакра-баров.
 *
 * Два пакета:
 *   - ChakraSyncMessage (id=0): сервер → клиент, обновление статов игрока
 *   - ConfigSyncMessage (id=1): сервер → клиент, конфиг баров при логине
 */
public class ChakraNetworkHandler {

    public static SimpleNetworkWrapper INSTANCE;

    /**
     * init must run before any handler sends. INSTANCE stays null until then.
     */
    public static void init() {
        INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("NDChakraBars");
        // Discriminators 0 and 1 must match on both sides. Side.CLIENT registers these handlers
        // for the receiving client.
        INSTANCE.registerMessage(ChakraSyncMessage.Handler.class, ChakraSyncMessage.class, 0, Side.CLIENT);
        INSTANCE.registerMessage(ConfigSyncMessage.Handler.class, ConfigSyncMessage.class, 1, Side.CLIENT);
    }
}
