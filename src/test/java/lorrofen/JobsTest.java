package lorrofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import host.Example;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lorrofen.config.ChakraBarsClientConfig;
import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.handler.ChakraClientData;
import lorrofen.network.ChakraNetworkHandler;
import lorrofen.network.ChakraSyncMessage;
import lorrofen.network.ConfigSyncMessage;
import lorrofen.proxy.ClientProxy;
import lorrofen.util.ChakraReflectionHelper;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.Test;

/** One test a job of the mod, each run from the mod's start. */
public class JobsTest extends ModTest {

    @Test
    public void startLoadsConfigsChannelGettersAndCommands() throws Exception {
        assertNotNull(LorroFen.instance);
        assertTrue(LorroFen.proxy instanceof ClientProxy);
        assertTrue(read(SERVER_CFG).contains("general.enabled=true"));
        assertTrue(read(SERVER_CFG).contains("bars.staminaBarEnabled=true"));
        assertTrue(read(CLIENT_CFG).contains("rendering.maxRenderDistance=32"));
        assertTrue(read(CLIENT_CFG).contains("appearance.barHeight=3"));
        assertNotNull(ChakraNetworkHandler.INSTANCE);
        assertTrue(ChakraReflectionHelper.isAvailable());
        assertTrue(ChakraReflectionHelper.isSenchakraAvailable());
        assertTrue(ChakraReflectionHelper.isStaminaAvailable());
        assertTrue(ClientCommandHandler.instance.commands.containsKey("chakrabars"));
        assertTrue(Example.server.commands.containsKey("narutochakrabars"));
    }

    @Test
    public void loginSendsTheBarMask() {
        ChakraClientData.setServerBarMask((byte) 0);
        ChakraBarsServerConfig.hpBarEnabled = false;
        EntityPlayerMP newcomer = new EntityPlayerMP(Example.world);
        Example.login(newcomer);
        Example.logout(newcomer);
        assertFalse(ChakraClientData.isHpBarEnabled());
        assertTrue(ChakraClientData.isChakraBarEnabled());
        assertTrue(ChakraClientData.isSenchakraBarEnabled());
        assertTrue(ChakraClientData.isStaminaBarEnabled());
    }

    @Test
    public void everyTenthTickSendsChangedStats() {
        other.currentChakra = 30;
        Example.tickServer(9);
        assertNull(otherOnClient());
        Example.tickServer(1);
        assertEquals(30, otherOnClient().currentChakra, 0);
        assertEquals(100, otherOnClient().maxChakra, 0);
    }

    @Test
    public void startTrackingSendsTheFullState() {
        track();
        ChakraClientData.PlayerBarSnapshot snap = otherOnClient();
        assertArrayEquals(new float[] {15, 20, 25, 100, 60, 100, 80, 100}, new float[] {
                snap.currentHp, snap.maxHp, snap.currentChakra, snap.maxChakra,
                snap.currentSenchakra, snap.maxSenchakra, snap.currentStamina, snap.maxStamina}, 0);
    }

    @Test
    public void logoutForgetsWhatWasSent() {
        Example.tickServer(10);
        ChakraClientData.clearAll();
        Example.tickServer(10);
        assertNull(otherOnClient());

        Example.logout(Example.otherPlayer);
        Example.login(Example.otherPlayer);
        Example.tickServer(10);
        assertEquals(15, otherOnClient().currentHp, 0);
        assertEquals(80, otherOnClient().currentStamina, 0);
    }

    @Test
    public void clientKeepsWhatAMessageDidNotCarry() {
        ChakraNetworkHandler.INSTANCE.sendTo(new ChakraSyncMessage(otherId,
                (byte) (ChakraSyncMessage.FLAG_HP | ChakraSyncMessage.FLAG_CHAKRA),
                10, 20, 50, 100, 0, 0, 0, 0), Example.localPlayer);
        ChakraNetworkHandler.INSTANCE.sendTo(new ChakraSyncMessage(otherId, ChakraSyncMessage.FLAG_CHAKRA,
                0, 0, 40, 100, 0, 0, 0, 0), Example.localPlayer);
        assertEquals(10, otherOnClient().currentHp, 0);
        assertEquals(40, otherOnClient().currentChakra, 0);
        assertEquals(-1, otherOnClient().maxStamina, 0);

        ChakraNetworkHandler.INSTANCE.sendTo(new ConfigSyncMessage((byte) 2), Example.localPlayer);
        assertFalse(ChakraClientData.isHpBarEnabled());
        assertTrue(ChakraClientData.isChakraBarEnabled());
    }

    @Test
    public void renderDrawsEachBarThatIsNotFull() {
        track();
        List<double[]> quads = Example.renderFrame();
        assertEquals(12, quads.size());
        assertArrayEquals(new float[] {30, 10, 24, 32}, fillWidths(quads), 0.001f);
        double[][] colours = {{1.0, 0.267, 0.267}, {0.247, 0.663, 1.0}, {0.267, 0.867, 0.267}, {1.0, 0.867, 0.267}};
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(colours[i], Arrays.copyOf(quads.get(i * 3 + 2), 3), 0.001);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clientDropsStaleDataAndAllOnUnload() throws Exception {
        Field field = ChakraClientData.class.getDeclaredField("dataMap");
        field.setAccessible(true);
        ((Map<Integer, ChakraClientData.PlayerBarSnapshot>) field.get(null)).put(999,
                new ChakraClientData.PlayerBarSnapshot(1, 2, 1, 2, 1, 2, 1, 2, System.currentTimeMillis() - 11_000));
        track();
        for (int i = 0; i < 100; i++) {
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        assertNull(ChakraClientData.getPlayer(999));
        assertNotNull(otherOnClient());

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(Example.clientWorld));
        assertNull(otherOnClient());
    }

    @Test
    public void chakrabarsSetsSavesAndReloads() throws Exception {
        Example.ChatSender sender = new Example.ChatSender(0);
        Example.chat(sender, "/chakrabars barwidth 60");
        assertEquals("Set barwidth to 60", sender.replies.get(0));
        assertTrue(read(CLIENT_CFG).contains("appearance.barWidth=60"));

        ChakraBarsClientConfig.barWidth = 40;
        Example.chat(sender, "/chakrabars reload");
        assertEquals(60, ChakraBarsClientConfig.barWidth);
        assertEquals(Arrays.asList("barwidth", "barheight"),
                ClientCommandHandler.instance.commands.get("chakrabars").func_71516_a(sender, new String[] {"bar"}));
    }

    @Test
    public void narutochakrabarsSetsSyncsAndSaves() throws Exception {
        Example.ChatSender op = new Example.ChatSender(2);
        Example.chat(op, "/narutochakrabars chakrabar false");
        assertFalse(ChakraClientData.isChakraBarEnabled());
        assertTrue(ChakraClientData.isHpBarEnabled());
        assertTrue(read(SERVER_CFG).contains("bars.chakraBarEnabled=false"));

        ChakraBarsServerConfig.chakraBarEnabled = true;
        ChakraClientData.setServerBarMask((byte) 15);
        Example.chat(op, "/narutochakrabars reload");
        assertFalse(ChakraBarsServerConfig.chakraBarEnabled);
        assertFalse(ChakraClientData.isChakraBarEnabled());

        Example.ChatSender player = new Example.ChatSender(1);
        Example.chat(player, "/narutochakrabars enabled false");
        assertEquals("You do not have permission to use this command.", player.replies.get(0));
        assertTrue(ChakraBarsServerConfig.enabled);
    }
}
