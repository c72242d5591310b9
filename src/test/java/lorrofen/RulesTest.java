package lorrofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Example;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

import lorrofen.config.ChakraBarsClientConfig;
import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.handler.ChakraClientData;
import lorrofen.network.ChakraSyncMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.Test;

/** The rules the jobs rest on: what is sent, what is drawn, what a command takes. */
public class RulesTest extends ModTest {

    @Test
    public void syncMessageWritesOnlyFlaggedPairs() {
        ByteBuf buf = Unpooled.buffer();
        new ChakraSyncMessage(otherId, (byte) (ChakraSyncMessage.FLAG_HP | ChakraSyncMessage.FLAG_STAMINA),
                1, 2, 3, 4, 5, 6, 7, 8).toBytes(buf);
        assertEquals(5 + 8 + 8, buf.readableBytes());
        new ChakraSyncMessage().fromBytes(buf);
        assertEquals(0, buf.readableBytes());
    }

    @Test
    public void syncSkipsSmallChangesAndEmptyMaxima() {
        Example.tickServer(10);
        ChakraClientData.clearAll();
        other.currentChakra = 25.05f;
        other.currentSenchakra = 10;
        other.maxSenchakra = 0;
        Example.tickServer(10);
        assertNull(otherOnClient());

        other.currentChakra = 25.2f;
        Example.tickServer(10);
        assertEquals(25.2f, otherOnClient().currentChakra, 0);
        assertEquals(-1, otherOnClient().currentHp, 0);
        assertEquals(-1, otherOnClient().maxSenchakra, 0);
    }

    @Test
    public void disabledSendsNoStatsAndMaskZero() {
        ChakraBarsServerConfig.enabled = false;
        other.currentChakra = 5;
        Example.tickServer(10);
        assertNull(otherOnClient());

        EntityPlayerMP newcomer = new EntityPlayerMP(Example.world);
        Example.login(newcomer);
        Example.logout(newcomer);
        assertFalse(ChakraClientData.isHpBarEnabled() || ChakraClientData.isChakraBarEnabled()
                || ChakraClientData.isSenchakraBarEnabled() || ChakraClientData.isStaminaBarEnabled());
    }

    @Test
    public void syncSkipsDeadInvisibleAndSneakingPlayers() {
        EntityPlayerMP p = Example.otherPlayer;
        for (int i = 0; i < 3; i++) {
            p.field_70128_L = i == 0;
            p.invisible = i == 1;
            p.sneaking = i == 2;
            other.currentChakra = 40 + i;
            Example.tickServer(10);
            assertNull(otherOnClient());

            p.field_70128_L = p.invisible = p.sneaking = false;
            Example.tickServer(10);
            assertNotNull(otherOnClient());
            ChakraClientData.clearAll();
        }
    }

    @Test
    public void renderSkipsFullDisabledHiddenAndDistantBars() {
        Example.otherPlayer.health = 19.6f;
        ChakraClientData.setServerBarMask((byte) 13);
        track();
        assertArrayEquals(new float[] {24, 32}, fillWidths(Example.renderFrame()), 0.001f);

        EntityPlayerMP p = Example.otherPlayer;
        for (int i = 0; i < 5; i++) {
            p.field_70128_L = i == 0;
            p.invisible = i == 1;
            p.sneaking = i == 2;
            p.sleeping = i == 3;
            p.field_70165_t = p.field_70142_S = i == 4 ? 33 : 3;
            assertEquals(0, Example.renderFrame().size());
        }
        p.field_70128_L = p.invisible = p.sneaking = p.sleeping = false;
    }

    @Test
    public void renderClampsFillAndShowsOwnBarsInThirdPersonOnly() {
        other.currentChakra = -10;
        track();
        Example.localPlayer.health = 10;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(Example.otherPlayer, Example.localPlayer));
        Example.localPlayer.health = 20;
        assertArrayEquals(new float[] {30, 0, 24, 32}, fillWidths(Example.renderFrame()), 0.001f);

        Minecraft.func_71410_x().field_71474_y.field_74320_O = 1;
        assertArrayEquals(new float[] {20, 30, 0, 24, 32}, fillWidths(Example.renderFrame()), 0.001f);
    }

    @Test
    public void chakrabarsRefusesBadValuesAndSavesNothing() throws Exception {
        Example.ChatSender sender = new Example.ChatSender(0);
        String saved = read(CLIENT_CFG);
        for (String line : new String[] {"distance 500", "barwidth abc", "barheight 0"}) {
            Example.chat(sender, "/chakrabars " + line);
        }
        assertEquals(Arrays.asList("Distance must be between 8 and 128.", "Bar width must be between 10 and 100.",
                "Bar height must be between 1 and 10."), sender.replies);
        assertEquals(saved, read(CLIENT_CFG));
        assertEquals(40, ChakraBarsClientConfig.barWidth);

        sender.replies.clear();
        Example.chat(sender, "/chakrabars distance");
        Example.chat(sender, "/chakrabars colour red");
        assertEquals("Usage: /chakrabars [setting] [value] | /chakrabars reload", sender.replies.get(0));
        assertEquals("Unknown setting: colour", sender.replies.get(1));
        assertTrue(sender.replies.contains("  barwidth: 40"));

        Example.chat(sender, "/chakrabars throughwalls off");
        assertFalse(ChakraBarsClientConfig.renderThroughWalls);
        Example.chat(sender, "/chakrabars throughwalls YES");
        assertTrue(ChakraBarsClientConfig.renderThroughWalls);
        assertEquals(Arrays.asList("true"), ClientCommandHandler.instance.commands.get("chakrabars")
                .func_71516_a(sender, new String[] {"throughwalls", "T"}));
    }

    @Test
    public void narutochakrabarsListsUsageAndCompletes() {
        Example.ChatSender op = new Example.ChatSender(4);
        Example.chat(op, "/narutochakrabars");
        Example.chat(op, "/narutochakrabars hpbar");
        Example.chat(op, "/narutochakrabars colour red");
        assertEquals("=== Naruto Chakra Bars Server Config ===", op.replies.get(0));
        assertTrue(op.replies.contains("Usage: /narutochakrabars [setting] [value] | /narutochakrabars reload"));
        assertTrue(op.replies.contains("Unknown setting: colour"));
        assertEquals(Arrays.asList("true", "false"), Example.server.commands.get("narutochakrabars")
                .func_71516_a(op, new String[] {"staminabar", ""}));
    }
}
