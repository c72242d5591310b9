package lorrofen.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import lorrofen.handler.ChakraClientData;

/**
 * Сервер → клиент.
 * Синхронизирует конфиг отображения чакра-баров при логине.
 *
 * Формат: 1 байт — битовая маска включённых баров.
 *
 * ARGB цвета НЕ передаются.
 */
public class ConfigSyncMessage implements IMessage {

    /**
     * The mask is sent at login by the server handler. The client keeps whatever mask it last
     * received.
     */
    private byte barEnableMask;

    public ConfigSyncMessage() {}

    public ConfigSyncMessage(byte barEnableMask) {
        this.barEnableMask = barEnableMask;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Exactly one byte is written and read, so both sides must agree on what each bit means.
        barEnableMask = buf.readByte();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(barEnableMask);
    }

    /**
     * Клиентский обработчик — применяет маску видимости баров.
     */
    public static class Handler implements IMessageHandler<ConfigSyncMessage, IMessage> {
        @Override
        public IMessage onMessage(ConfigSyncMessage msg, MessageContext ctx) {
            // The received mask is handed over unchanged. Interpreting it is left to
            // ChakraClientData.
            ChakraClientData.setServerBarMask(msg.barEnableMask);
            return null;
        }
    }
}
