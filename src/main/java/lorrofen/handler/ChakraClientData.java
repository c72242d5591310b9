/*
 * Keeps the latest bar values per entity id on the client; updatePlayer writes them and the
 * renderer reads them through getPlayer. Each update builds a new immutable snapshot, taking
 * fields whose flag bits are set from the call and the rest from the previous snapshot, then
 * replaces the map entry whole, so a reader sees either the old snapshot or the new one. A
 * separate one-byte mask set by setServerBarMask decides which bar types may be shown.
 * cleanupStale expires old entries and clearAll drops them all.
 */
package lorrofen.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lorrofen.network.ChakraSyncMessage;

/**
 * Client-side storage for player resource data received from the server.
 * Thread-safe concurrent map storing per-player bar snapshots.
 */
public class ChakraClientData {

    /**
     * Keyed by entity id; ConcurrentHashMap lets lookups and replacements run on different threads
     * without extra locking.
     */
    private static final Map<Integer, PlayerBarSnapshot> dataMap = new ConcurrentHashMap<>();

    /** Which bars the server has enabled. */
    private static volatile byte serverBarEnableMask = 0b1111;

    public static void setServerBarMask(byte mask) {
        serverBarEnableMask = mask;
    }

    /**
     * The mask starts with all four bits set, so every bar type counts as enabled until a mask
     * arrives; bits match getBarEnableMask: 1 HP, 2 Chakra, 4 Senchakra, 8 Stamina.
     */
    public static boolean isHpBarEnabled() { return (serverBarEnableMask & 1) != 0; }
    public static boolean isChakraBarEnabled() { return (serverBarEnableMask & 2) != 0; }
    public static boolean isSenchakraBarEnabled() { return (serverBarEnableMask & 4) != 0; }
    public static boolean isStaminaBarEnabled() { return (serverBarEnableMask & 8) != 0; }

    /**
     * Update a player's bar data from a network packet.
     * Fields not present in the packet bitmask retain their previous values.
     */
    public static void updatePlayer(int entityId,
                                    byte presentFlags,
                                    float currentHp, float maxHp,
                                    float currentChakra, float maxChakra,
                                    float currentSenchakra, float maxSenchakra,
                                    float currentStamina, float maxStamina) {
        PlayerBarSnapshot prev = dataMap.get(entityId);
        // The timestamp is refreshed on every update, even one with no flags set, and that refresh
        // is what keeps the entry from expiring.
        long now = System.currentTimeMillis();

        // Resolve HP
        float hp, mhp;
        if ((presentFlags & ChakraSyncMessage.FLAG_HP) != 0) {
            hp = currentHp; mhp = maxHp;
        } else {
            // With no earlier snapshot, -1 marks the value as unknown; a max of -1 fails the
            // renderer's max > 0 check and makes pct return 0. For example, if a first packet
            // carries only HP, the other three bars stay at -1 and only HP can be drawn.
            hp = prev != null ? prev.currentHp : -1;
            mhp = prev != null ? prev.maxHp : -1;
        }

        // Resolve Chakra
        float ch, mch;
        if ((presentFlags & ChakraSyncMessage.FLAG_CHAKRA) != 0) {
            ch = currentChakra; mch = maxChakra;
        } else {
            ch = prev != null ? prev.currentChakra : -1;
            mch = prev != null ? prev.maxChakra : -1;
        }

        // Resolve Senchakra
        float sc, msc;
        if ((presentFlags & ChakraSyncMessage.FLAG_SENCHAKRA) != 0) {
            sc = currentSenchakra; msc = maxSenchakra;
        } else {
            sc = prev != null ? prev.currentSenchakra : -1;
            msc = prev != null ? prev.maxSenchakra : -1;
        }

        // Resolve Stamina
        float st, mst;
        if ((presentFlags & ChakraSyncMessage.FLAG_STAMINA) != 0) {
            st = currentStamina; mst = maxStamina;
        } else {
            st = prev != null ? prev.currentStamina : -1;
            mst = prev != null ? prev.maxStamina : -1;
        }

        // put replaces any earlier snapshot for this id.
        dataMap.put(entityId, new PlayerBarSnapshot(
                hp, mhp, ch, mch, sc, msc, st, mst, now));
    }

    /**
     * Get the current bar data snapshot for a player.
     */
    public static PlayerBarSnapshot getPlayer(int entityId) {
        return dataMap.get(entityId);
    }

    /** Remove all stored data (e.g. on world change). */
    public static void clearAll() {
        dataMap.clear();
    }

    /** Remove entries that haven't been updated in a while. */
    public static void cleanupStale() {
        long now = System.currentTimeMillis();
        long maxAge = 10_000; // 10 seconds
        // An entry last updated 10,001 ms ago is removed, while one at exactly 10,000 ms stays.
        dataMap.entrySet().removeIf(e -> (now - e.getValue().timestamp) > maxAge);
    }

    /**
     * Immutable snapshot of a player's bar data.
     */
    public static class PlayerBarSnapshot {
        public final float currentHp;
        public final float maxHp;
        public final float currentChakra;
        public final float maxChakra;
        public final float currentSenchakra;
        public final float maxSenchakra;
        public final float currentStamina;
        public final float maxStamina;
        public final long timestamp;

        public PlayerBarSnapshot(float currentHp, float maxHp, float currentChakra, float maxChakra,
                                 float currentSenchakra, float maxSenchakra,
                                 float currentStamina, float maxStamina, long timestamp) {
            this.currentHp = currentHp;
            this.maxHp = maxHp;
            this.currentChakra = currentChakra;
            this.maxChakra = maxChakra;
            this.currentSenchakra = currentSenchakra;
            this.maxSenchakra = maxSenchakra;
            this.currentStamina = currentStamina;
            this.maxStamina = maxStamina;
            this.timestamp = timestamp;
        }

        public float getHpPercentage() { return pct(currentHp, maxHp); }
        public float getChakraPercentage() { return pct(currentChakra, maxChakra); }
        public float getSenchakraPercentage() { return pct(currentSenchakra, maxSenchakra); }
        public float getStaminaPercentage() { return pct(currentStamina, maxStamina); }

        private static float pct(float current, float max) {
            // A max of zero or less, including the -1 placeholder, gives 0 and avoids dividing by
            // zero.
            if (max <= 0) return 0f;
            float p = current / max;
            // Clamps the ratio to 0..1, so 15 of 20 gives 0.75 and 25 of 20 gives 1.
            return p < 0f ? 0f : p > 1f ? 1f : p;
        }
    }
}
