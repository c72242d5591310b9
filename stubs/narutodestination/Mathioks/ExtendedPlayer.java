package narutodestination.Mathioks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;

/** Stand-in for NarutoDestination's ExtendedPlayer: each player's chakra, senchakra and stamina, as the host sets them. */
public class ExtendedPlayer {

    private static final Map<EntityPlayer, ExtendedPlayer> players = new HashMap<>();

    public float currentChakra, maxChakra;
    public float currentSenchakra, maxSenchakra;
    public float currentStamina, maxStamina;

    public static ExtendedPlayer get(EntityPlayer player) {
        return players.computeIfAbsent(player, p -> new ExtendedPlayer());
    }

    public float getCurrentChakra() {
        return currentChakra;
    }

    public float getMaxChakra() {
        return maxChakra;
    }

    public float getCurrentSenchakra() {
        return currentSenchakra;
    }

    public float getMaxSenchakra() {
        return maxSenchakra;
    }

    public float getCurrentStamina() {
        return currentStamina;
    }

    public float getMaxStamina() {
        return maxStamina;
    }
}
