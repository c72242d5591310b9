package cpw.mods.fml.common.network.simpleimpl;

/** Stand-in for FML's IMessageHandler: handles a message that arrived. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {

    REPLY onMessage(REQ message, MessageContext ctx);
}
