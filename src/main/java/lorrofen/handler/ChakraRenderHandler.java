/*
 * Draws up to four stacked coloured bars above players on the client, using the snapshots in
 * ChakraClientData and the sizes and distance in ChakraBarsClientConfig. After the world renders,
 * onRenderWorldLast filters the world's players, picks which bars each one shows, interpolates its
 * position relative to the camera and passes it to renderBars. renderBars turns the bars to face
 * the camera and batches each player's quads into one Tessellator draw. A tick counter triggers
 * stale-entry cleanup, and a world unload clears the stored data. The OpenGL state changed for
 * each player is restored by the matching pop calls.
 */
package lorrofen.handler;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;

import lorrofen.config.ChakraBarsClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.opengl.GL11;

/**
 * Client-side tick and render handler for overhead player bars.
 */
public class ChakraRenderHandler {

    // HP Bar colors (Red)
    private static final float HP_R = 1.0f;
    private static final float HP_G = 0.267f;
    private static final float HP_B = 0.267f;
    private static final float HP_A = 1.0f;

    // Chakra Bar colors (Blue)
    private static final float CH_R = 0.247f;
    private static final float CH_G = 0.663f;
    private static final float CH_B = 1.0f;
    private static final float CH_A = 1.0f;

    // Senchakra Bar colors (Green)
    private static final float SC_R = 0.267f;
    private static final float SC_G = 0.867f;
    private static final float SC_B = 0.267f;
    private static final float SC_A = 1.0f;

    // Stamina Bar colors (Yellow)
    private static final float ST_R = 1.0f;
    private static final float ST_G = 0.867f;
    private static final float ST_B = 0.267f;
    private static final float ST_A = 1.0f;

    // Border colors
    private static final float BD_R = 0f;
    private static final float BD_G = 0f;
    private static final float BD_B = 0f;
    private static final float BD_A = 0.502f;

    // Background colors
    private static final float BG_R = 0.125f;
    private static final float BG_G = 0.125f;
    private static final float BG_B = 0.125f;
    private static final float BG_A = 1.0f;

    // Threshold for rendering (must differ by at least this)
    private static final float FULL_THRESHOLD = 0.5f;

    // Cleanup counter
    private int tickCounter = 0;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Periodically clean up stale entries
        tickCounter++;
        // Counts only END-phase ticks, so the counter advances once per tick and every 100th tick
        // runs the 10-second expiry in ChakraClientData.
        if (tickCounter % 100 == 0) {
            ChakraClientData.cleanupStale();
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // Data is cleared only when the unloading world has field_72995_K set; any other unload
        // leaves it in place.
        if (event.world.field_72995_K) {
            ChakraClientData.clearAll();
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing can be drawn before both a player and a world exist.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        float partialTicks = event.partialTicks;
        // Comparing squared distances avoids a square root; the default of 32 gives 1024, and the
        // loaded maximum of 128 gives 16384, which fits in an int.
        double maxDistSq = ChakraBarsClientConfig.maxRenderDistance * ChakraBarsClientConfig.maxRenderDistance;

        // Server-side per-bar visibility
        boolean hpEnabled = ChakraClientData.isHpBarEnabled();
        boolean chEnabled = ChakraClientData.isChakraBarEnabled();
        boolean scEnabled = ChakraClientData.isSenchakraBarEnabled();
        boolean stEnabled = ChakraClientData.isStaminaBarEnabled();
        // If the server mask disables all four bars, the player loop is skipped entirely.
        if (!hpEnabled && !chEnabled && !scEnabled && !stEnabled) return;

        // Camera position
        double cameraX = RenderManager.field_78727_a.field_78725_b;
        double cameraY = RenderManager.field_78727_a.field_78726_c;
        double cameraZ = RenderManager.field_78727_a.field_78723_d;

        float cameraYaw = RenderManager.field_78727_a.field_78735_i;
        float cameraPitch = RenderManager.field_78727_a.field_78732_j;
        int perspective = mc.field_71474_y.field_74320_O;
        float billboardPitch = (perspective == 2) ? -cameraPitch : cameraPitch;

        // Iterate online players to find ones with bar data
        List<EntityPlayer> players = mc.field_71441_e.field_73010_i;
        int size = players.size();

        for (int i = 0; i < size; i++) {
            EntityPlayer target = players.get(i);

            // Allow self-render from 3rd person
            if (target == mc.field_71439_g && perspective == 0) continue;

            // Skip invisible players
            if (target.func_82150_aj()) continue;

            // Skip sneaking/lying
            if (target.func_70093_af() || target.func_70608_bn()) continue;

            // Skip dead
            if (target.field_70128_L) continue;

            // Distance check
            double distSq = mc.field_71439_g.func_70068_e(target);
            if (distSq > maxDistSq) continue;

            // Look up bar data
            ChakraClientData.PlayerBarSnapshot snap = ChakraClientData.getPlayer(target.func_145782_y());
            // A player with no snapshot draws nothing, whether it expired through cleanup or no
            // data was ever received.
            if (snap == null) continue;

            // Determine which bars to show based on stored values and server enable mask
            boolean drawHp = hpEnabled && snap.maxHp > 0 && (snap.maxHp - snap.currentHp) >= FULL_THRESHOLD;
            boolean drawChakra = chEnabled && snap.maxChakra > 0 && (snap.maxChakra - snap.currentChakra) >= FULL_THRESHOLD;
            boolean drawSenchakra = scEnabled && snap.maxSenchakra > 0 && (snap.maxSenchakra - snap.currentSenchakra) >= FULL_THRESHOLD;
            boolean drawStamina = stEnabled && snap.maxStamina > 0 && (snap.maxStamina - snap.currentStamina) >= FULL_THRESHOLD;

            if (!drawHp && !drawChakra && !drawSenchakra && !drawStamina) continue;

            // Calculate interpolated render position relative to the camera
            double x = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partialTicks - cameraX;
            // Each axis blends the two coordinate fields by partialTicks for smooth motion between
            // ticks, then subtracts the camera so the translate is camera-relative; values 10 and
            // 11 at 0.25 give 10.25.
            double y = target.field_70137_T + (target.field_70163_u - target.field_70137_T) * partialTicks - cameraY;
            double z = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partialTicks - cameraZ;

            boolean isSelf = (target == mc.field_71439_g);
            // Used only to size the stack for other players, since the player's own bars start at
            // a fixed offset.
            int barCount = (drawHp ? 1 : 0) + (drawChakra ? 1 : 0) + (drawSenchakra ? 1 : 0) + (drawStamina ? 1 : 0);

            renderBars(target, x, y, z, cameraYaw, billboardPitch, isSelf, barCount, snap, drawHp, drawChakra, drawSenchakra, drawStamina);
        }
    }

    private void renderBars(EntityPlayer target,
                           double x, double y, double z,
                           float cameraYaw, float billboardPitch,
                           boolean isSelf, int barCount,
                           ChakraClientData.PlayerBarSnapshot snap,
                           boolean drawHp, boolean drawChakra, boolean drawSenchakra, boolean drawStamina) {

        float barWidth = ChakraBarsClientConfig.barWidth;
        float barHeight = ChakraBarsClientConfig.barHeight;

        // Calculate Y position above player
        double renderY;
        // The player's own bars sit at a fixed height, 0.85 while sneaking and 0.97 otherwise;
        // other players get half a block above y plus target.field_70131_O.
        if (isSelf) {
            renderY = y + (target.func_70093_af() ? 0.85d : 0.97d);
        } else {
            renderY = y + target.field_70131_O + 0.5d;
        }

        // Saves the colour, enable and depth state, which includes the blend settings and the
        // depth write mask, so glPopAttrib undoes every change made below.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glPushMatrix();
        GL11.glTranslated(x, renderY, z);
        // Yaw and then pitch turn the quad plane toward the camera.
        GL11.glRotatef(-cameraYaw, 0, 1, 0);
        GL11.glRotatef(billboardPitch, 1, 0, 0);

        // Coordinate transform
        float scale = 0.016666668f;
        // 0.016666668 is one sixtieth, so one config unit is 1/60 of a block and a 40-wide bar
        // spans about 0.67 blocks; the negative X and Y flip the axes, so larger yOff values sit
        // lower.
        GL11.glScalef(-scale, -scale, scale);

        // Disable lighting and textures
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        // Draw through walls, or keep depth testing without writing depth
        if (ChakraBarsClientConfig.renderThroughWalls) {
            // With depth testing off the bars draw over nearer geometry; the else branch keeps
            // testing but stops the bars writing depth.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
        } else {
            GL11.glDepthMask(false);
        }

        // Enable blending
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Center bars horizontally
        float halfWidth = barWidth / 2f;
        float gap = 1f;

        // Calculate bar positions based on how many bars are shown
        float startYOff;
        // The player's own bars start at -2 whatever the count. For others, 3 bars of height 3
        // with a gap of 1 total 11, so startYOff is -14 and the bars begin at -14, -10 and -6, the
        // last ending at -3.
        if (isSelf) {
            startYOff = -2f;
        } else {
            float totalBarHeight = barCount * barHeight + (barCount - 1) * gap;
            startYOff = -3f - totalBarHeight;
        }

        Tessellator tess = Tessellator.field_78398_a;
        // All of this player's bars go into one batch, which is drawn at func_78381_a.
        tess.func_78382_b(); // Tessellator.field_78398_a.startDrawingQuads()

        float yOff = startYOff;

        if (drawHp) {
            addBarQuads(tess, halfWidth, barWidth, barHeight, yOff,
                    snap.getHpPercentage(), HP_R, HP_G, HP_B, HP_A);
            // Only drawn bars advance the offset, so a hidden bar leaves no empty slot; from top
            // to bottom the order is HP, Chakra, Senchakra, Stamina.
            yOff += barHeight + gap;
        }

        if (drawChakra) {
            addBarQuads(tess, halfWidth, barWidth, barHeight, yOff,
                    snap.getChakraPercentage(), CH_R, CH_G, CH_B, CH_A);
            yOff += barHeight + gap;
        }

        if (drawSenchakra) {
            addBarQuads(tess, halfWidth, barWidth, barHeight, yOff,
                    snap.getSenchakraPercentage(), SC_R, SC_G, SC_B, SC_A);
            yOff += barHeight + gap;
        }

        if (drawStamina) {
            addBarQuads(tess, halfWidth, barWidth, barHeight, yOff,
                    snap.getStaminaPercentage(), ST_R, ST_G, ST_B, ST_A);
        }

        // Must run before the pops, because the draw uses the matrix and state that they restore.
        tess.func_78381_a(); // Tessellator.field_78398_a.draw()

        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    /**
     * Adds three quads per bar, in the order border, background, fill; later quads in the same
     * plane cover earlier ones, so this order leaves a one-unit outline around the bar with the
     * fill on top.
     */
    private static void addBarQuads(Tessellator tess, float halfWidth, float barWidth, float barHeight,
                             float yOffset, float percentage,
                             float fillR, float fillG, float fillB, float fillA) {
        // Border
        addRect(tess, -halfWidth - 1f, yOffset - 1f, halfWidth + 1f, yOffset + barHeight + 1f,
                BD_R, BD_G, BD_B, BD_A);

        // Background
        addRect(tess, -halfWidth, yOffset, halfWidth, yOffset + barHeight,
                BG_R, BG_G, BG_B, BG_A);

        // Filled portion
        float fillWidth = barWidth * percentage;
        // With a width of 40 at 0.25 the fill is 10 wide and runs from -20 to -10; at 0 the fill
        // quad has no width.
        addRect(tess, -halfWidth, yOffset, -halfWidth + fillWidth, yOffset + barHeight,
                fillR, fillG, fillB, fillA);
    }

    /**
     * Sets the colour for the vertices that follow, then emits four corners at z 0, adding one
     * quad to the open batch.
     */
    private static void addRect(Tessellator tess, float x1, float y1, float x2, float y2,
                          float r, float g, float b, float a) {
        tess.func_78369_a(r, g, b, a); // setColorRGBA_F
        tess.func_78377_a(x1, y2, 0); // addVertex(x, y, z)
        tess.func_78377_a(x2, y2, 0);
        tess.func_78377_a(x2, y1, 0);
        tess.func_78377_a(x1, y1, 0);
    }
}
