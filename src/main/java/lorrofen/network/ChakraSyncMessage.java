package lorrofen.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import lorrofen.handler.ChakraClientData;

/**
 * Сервер → клиент.
 * Bitmask-оптимизированное сообщение синхронизации стат-баров (HP, chakra, senchakra, stamina).
 *
 * presentFlags (1 байт): какие значения присутствуют в пакете; отсутствующие = 0.
 * Формат payload после 5-байтного заголовка (entityId 4b + flags 1b),
 * каждая пара пишется только при выставленном флаге:
 *   HP:         2 × float (current, max) = 8 байт
 *   Chakra:     2 × float (current, max) = 8 байт
 *   Senchakra:  2 × float (current, max) = 8 байт
 *   Stamina:    2 × float (current, max) = 8 байт
 * ARGB цвета НЕ передаются.
 *
 * FLAG_HP = 0x01, CHAKRA = 0x02, SENCHAKRA = 0x04, STAMINA = 0x08
 */
public class ChakraSyncMessage implements IMessage {

    /**
     * Each flag is a separate bit, and together they use only the low four bits. The byte never
     * turns negative, and a new stat needs the next free bit.
     */
    public static final byte FLAG_HP     = 0x01;
    public static final byte FLAG_CHAKRA  = 0x02;
    public static final byte FLAG_SENCHAKRA = 0x04;
    public static final byte FLAG_STAMINA  = 0x08;

    private int   entityId;
    private byte  presentFlags;

    /**
     * Pairs whose flag is clear are never written. On the receiving side they stay 0.
     */
    private float currentHp,        maxHp;
    private float currentChakra,    maxChakra;
    private float currentSenchakra, maxSenchakra;
    private float currentStamina,   maxStamina;

    /** Пустой конструктор для десериализации */
    public ChakraSyncMessage() {}

    /** Полный конструктор — сервер заполняет все поля сразу. */
    public ChakraSyncMessage(int entityId, byte presentFlags,
                             float currentHp,      float maxHp,
                             float currentChakra,   float maxChakra,
                             float currentSenchakra,float maxSenchakra,
                             float currentStamina,  float maxStamina) {
        this.entityId           = entityId;
        this.presentFlags       = presentFlags;
        this.currentHp          = currentHp;
        this.maxHp              = maxHp;
        this.currentChakra      = currentChakra;
        this.maxChakra          = maxChakra;
        this.currentSenchakra   = currentSenchakra;
        this.maxSenchakra       = maxSenchakra;
        this.currentStamina     = currentStamina;
        this.maxStamina         = maxStamina;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The read order must mirror toBytes exactly. A reordered or extra read shifts every later
        // float.
        entityId = buf.readInt();
        presentFlags = buf.readByte();

        // The size depends on the flags. HP plus stamina gives 4 + 1 + 8 + 8 = 21 bytes, and all
        // four give 37.
        if ((presentFlags & FLAG_HP) != 0) {
            currentHp = buf.readFloat();
            maxHp     = buf.readFloat();
        }
        if ((presentFlags & FLAG_CHAKRA) != 0) {
            currentChakra = buf.readFloat();
            maxChakra     = buf.readFloat();
        }
        if ((presentFlags & FLAG_SENCHAKRA) != 0) {
            currentSenchakra = buf.readFloat();
            maxSenchakra     = buf.readFloat();
        }
        if ((presentFlags & FLAG_STAMINA) != 0) {
            currentStamina = buf.readFloat();
            maxStamina     = buf.readFloat();
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeByte(presentFlags);

        // Keep the same HP, chakra, senchakra, stamina order as fromBytes.
        if ((presentFlags & FLAG_HP) != 0) {
            buf.writeFloat(currentHp);
            buf.writeFloat(maxHp);
        }
        if ((presentFlags & FLAG_CHAKRA) != 0) {
            buf.writeFloat(currentChakra);
            buf.writeFloat(maxChakra);
        }
        if ((presentFlags & FLAG_SENCHAKRA) != 0) {
            buf.writeFloat(currentSenchakra);
            buf.writeFloat(maxSenchakra);
        }
        if ((presentFlags & FLAG_STAMINA) != 0) {
            buf.writeFloat(currentStamina);
            buf.writeFloat(maxStamina);
        }
    }

    /**
     * Клиентский обработчик — обновляет данные игрока в ChakraClientData.
     */
    public static class Handler implements IMessageHandler<ChakraSyncMessage, IMessage> {
        @Override
        public IMessage onMessage(ChakraSyncMessage msg, MessageContext ctx) {
            // Only flagged pairs carry real values, so the flags are passed through for the client
            // to tell them apart.
            ChakraClientData.updatePlayer(
                    msg.entityId,
                    msg.presentFlags,
                    msg.currentHp, msg.maxHp,
                    msg.currentChakra, msg.maxChakra,
                    msg.currentSenchakra, msg.maxSenchakra,
                    msg.currentStamina, msg.maxStamina
            );
            // Returning null means the client sends no reply.
            return null; // Ответ не нужен
        }
    }
}
