package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

/**
 * Stand-in for FML's SimpleNetworkWrapper: a message sent goes through its bytes into a new
 * instance of its registered class and on to its registered handler, as a packet arriving at
 * this host's client.
 */
public class SimpleNetworkWrapper {

    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Integer, IMessageHandler> handlers = new HashMap<>();

    /**
     * Side is ignored here, unlike FML, which registers the handler only on that side.
     */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType,
            int discriminator, Side side) {
        try {
            handlers.put(discriminator, messageHandler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ids.put(requestMessageType, discriminator);
        types.put(discriminator, requestMessageType);
    }

    /**
     * Unlike FML, ignores the player and handles the packet locally instead of sending it to that
     * client.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        getPacketFrom(message).processPacket();
    }

    public Packet getPacketFrom(IMessage message) {
        final ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(ids.get(message.getClass()));
        message.toBytes(bytes);
        return new Packet() {
            @Override
            @SuppressWarnings("unchecked")
            public void processPacket() {
                ByteBuf in = bytes.duplicate();
                int id = in.readByte();
                try {
                    IMessage received = types.get(id).newInstance();
                    received.fromBytes(in);
                    handlers.get(id).onMessage(received, new MessageContext());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
