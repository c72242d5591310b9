package lorrofen;

import host.Example;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lorrofen.config.ChakraBarsClientConfig;
import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.handler.ChakraClientData;

import narutodestination.Mathioks.ExtendedPlayer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.Before;
import org.junit.BeforeClass;

/** Starts the mod once per test JVM as the example does, and puts back what a test changes. */
public abstract class ModTest {

    static final File CONFIG_DIR = new File("target/test-config");
    static final File SERVER_CFG = new File(CONFIG_DIR, "LorroFen.cfg");
    static final File CLIENT_CFG = new File(CONFIG_DIR, "LorroFen-client.cfg");

    static ExtendedPlayer other;
    static int otherId;

    @BeforeClass
    public static void startOnce() throws Exception {
        if (Example.server != null) return;
        SERVER_CFG.delete();
        CLIENT_CFG.delete();
        Example.start(CONFIG_DIR);
        Example.login(Example.localPlayer);
        Example.login(Example.otherPlayer);
        other = ExtendedPlayer.get(Example.otherPlayer);
        otherId = Example.otherPlayer.func_145782_y();
    }

    @Before
    public void reset() {
        ChakraBarsServerConfig.enabled = true;
        ChakraBarsServerConfig.hpBarEnabled = true;
        ChakraBarsServerConfig.chakraBarEnabled = true;
        ChakraBarsServerConfig.senchakraBarEnabled = true;
        ChakraBarsServerConfig.staminaBarEnabled = true;
        ChakraBarsClientConfig.maxRenderDistance = 32;
        ChakraBarsClientConfig.renderThroughWalls = true;
        ChakraBarsClientConfig.barWidth = 40;
        ChakraBarsClientConfig.barHeight = 3;
        ChakraClientData.setServerBarMask((byte) 15);
        ChakraClientData.clearAll();
        Minecraft.func_71410_x().field_71474_y.field_74320_O = 0;
        Example.otherPlayer.field_70165_t = Example.otherPlayer.field_70142_S = 3;
        Example.wound(Example.otherPlayer);
    }

    /** The local player starts tracking the other one. */
    static void track() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(Example.localPlayer, Example.otherPlayer));
    }

    static ChakraClientData.PlayerBarSnapshot otherOnClient() {
        return ChakraClientData.getPlayer(otherId);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The fill quads of a frame (each bar is border, background, fill): their widths. */
    static float[] fillWidths(List<double[]> quads) {
        float[] widths = new float[quads.size() / 3];
        for (int i = 0; i < widths.length; i++) {
            double[] fill = quads.get(i * 3 + 2);
            widths[i] = (float) (fill[7] - fill[4]);
        }
        return widths;
    }
}
