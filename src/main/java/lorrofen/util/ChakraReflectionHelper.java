/*
 * Reads chakra, senchakra and stamina values from an external ExtendedPlayer class by reflection,
 * without a compile-time link to it. init resolves the class, its static get(EntityPlayer)
 * accessor and the getter pairs once, then records which features are usable in flags. Chakra
 * getters are required: if they are missing, nothing is exposed. Senchakra and stamina are
 * optional extras. Callers fetch the extended player once with getExtendedPlayer, then pass it to
 * the *From readers, which fill shared two-element buffers. The wrappers instead return fresh
 * copies.
 */
package lorrofen.util;

import java.lang.reflect.Method;

import lorrofen.LorroFen;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Reflection-based helper to access the ExtendedPlayer data
 * (chakra, senchakra and stamina).
 */
public class ChakraReflectionHelper {

    /**
     * Handles stay null until init resolves them, and any that are not found remain null.
     */
    private static Class<?> extendedPlayerClass;
    private static Method getMethod;
    private static Method getCurrentChakraMethod;
    private static Method getMaxChakraMethod;
    private static Method getCurrentSenchakraMethod;
    private static Method getMaxSenchakraMethod;
    private static Method getCurrentStaminaMethod;
    private static Method getMaxStaminaMethod;

    /**
     * initialized is set before lookup starts. available gates getExtendedPlayer and the chakra
     * reader. The other two flags gate their readers.
     */
    private static boolean initialized = false;
    private static boolean available = false;
    private static boolean senchakraAvailable = false;
    private static boolean staminaAvailable = false;

    /**
     * Reused {current, max} buffers, one per value kind, so per-frame reads allocate nothing.
     */
    private static final float[] chakraResult = new float[2];
    private static final float[] senchakraResult = new float[2];
    private static final float[] staminaResult = new float[2];

    public static void init() {
        if (initialized)
            return;
        // Set before the try, so a failed lookup is never retried. Later calls just see the flags
        // it left.
        initialized = true;

        try {
            // If the other mod is absent, this throws ClassNotFoundException, which the final
            // catch turns into all flags false.
            extendedPlayerClass = Class.forName("narutodestination.Mathioks.ExtendedPlayer");

            // Static get(EntityPlayer) accessor
            getMethod = extendedPlayerClass.getMethod("get", EntityPlayer.class);

            // ---- Chakra (try multiple naming conventions) ----
            getCurrentChakraMethod = findMethod(
                    "getCurrentChakra", "getChakra", "chakra");
            getMaxChakraMethod = findMethod(
                    "getMaxChakra", "getChakraMax", "maxChakra");

            // Both getters are needed. Missing either one logs public methods whose lowercase name
            // contains "chakra" or "sen" to aid diagnosis, then returns before the optional
            // lookups, leaving senchakra and stamina disabled too.
            if (getCurrentChakraMethod == null || getMaxChakraMethod == null) {
                LorroFen.LOGGER.error(
                        "Could not find chakra getter methods on ExtendedPlayer. Available methods:");
                for (Method m : extendedPlayerClass.getMethods()) {
                    if (m.getName().toLowerCase().contains("chakra") ||
                            m.getName().toLowerCase().contains("sen")) {
                        LorroFen.LOGGER.error(
                                "  " + m.getName() + " -> " + m.getReturnType().getSimpleName());
                    }
                }
                available = false;
                return;
            }

            // Reached only once both chakra getters exist.
            available = true;
            LorroFen.LOGGER.info("ChakraReflectionHelper: Chakra methods found");
            LorroFen.LOGGER.info("  currentChakra: " + getCurrentChakraMethod.getName());
            LorroFen.LOGGER.info("  maxChakra: " + getMaxChakraMethod.getName());

            // ---- Senchakra (optional — only loaded if method names match) ----
            getCurrentSenchakraMethod = findMethod(
                    "getCurrentSenchakra", "getSenchakra", "senchakra",
                    "getCurrentSenChakra", "getSenChakra", "senChakra");
            getMaxSenchakraMethod = findMethod(
                    "getMaxSenchakra", "getSenchakraMax", "maxSenchakra",
                    "getMaxSenChakra", "getSenChakraMax", "maxSenChakra");

            // A current getter without its max, or the reverse, leaves the feature off rather than
            // half-working.
            if (getCurrentSenchakraMethod != null && getMaxSenchakraMethod != null) {
                senchakraAvailable = true;
                LorroFen.LOGGER.info("ChakraReflectionHelper: Senchakra methods found");
                LorroFen.LOGGER.info("  currentSenchakra: " + getCurrentSenchakraMethod.getName());
                LorroFen.LOGGER.info("  maxSenchakra: " + getMaxSenchakraMethod.getName());
            } else {
                senchakraAvailable = false;
                LorroFen.LOGGER.warn(
                        "ChakraReflectionHelper: Senchakra methods not found (optional)");
            }

            // ---- Stamina (optional — only loaded if method names match) ----
            getCurrentStaminaMethod = findMethod(
                    "getCurrentStamina", "getStamina", "stamina");
            getMaxStaminaMethod = findMethod(
                    "getMaxStamina", "getStaminaMax", "maxStamina");

            if (getCurrentStaminaMethod != null && getMaxStaminaMethod != null) {
                staminaAvailable = true;
                LorroFen.LOGGER.info("ChakraReflectionHelper: Stamina methods found");
                LorroFen.LOGGER.info("  currentStamina: " + getCurrentStaminaMethod.getName());
                LorroFen.LOGGER.info("  maxStamina: " + getMaxStaminaMethod.getName());
            } else {
                staminaAvailable = false;
                LorroFen.LOGGER.warn(
                        "ChakraReflectionHelper: Stamina methods not found (optional)");
            }

        } catch (Exception e) {
            // Any exception, including a missing static get(EntityPlayer), resets every flag so no
            // reader runs with partially resolved handles.
            available = false;
            senchakraAvailable = false;
            staminaAvailable = false;
            LorroFen.LOGGER.error(
                    "Failed to initialize ChakraReflectionHelper: " + e.getMessage());
        }
    }

    /**
     * Try multiple method names; return the first one that doesn't throw
     * NoSuchMethodException.
     * Falls back to a case-insensitive match against all public zero-arg methods
     * if no exact match is found.
     */
    private static Method findMethod(String... names) {
        // getMethod(name) with no parameter types matches only public zero-argument methods,
        // inherited ones included, tried in candidate order. For example, with only getChakra
        // present, "getCurrentChakra" throws and "getChakra" returns.
        for (String name : names) {
            try {
                return extendedPlayerClass.getMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Fallback: any zero-arg public method whose name equals one of the
        // candidate names, ignoring case
        for (Method m : extendedPlayerClass.getMethods()) {
            // Case-insensitive pass: a method named getcurrentchakra matches the candidate
            // "getCurrentChakra".
            String mName = m.getName().toLowerCase();
            for (String name : names) {
                // The parameter check is needed because getMethods also lists methods with
                // arguments, and those would fail when invoked with none.
                if (mName.equals(name.toLowerCase()) && m.getParameterTypes().length == 0) {
                    return m;
                }
            }
        }
        // Null when nothing matches. init treats a null in either half of a pair as unavailable.
        return null;
    }

    public static boolean isAvailable() {
        // Lazily runs init if no proxy has called it yet.
        if (!initialized)
            init();
        return available;
    }

    public static boolean isSenchakraAvailable() {
        if (!initialized)
            init();
        return senchakraAvailable;
    }

    public static boolean isStaminaAvailable() {
        if (!initialized)
            init();
        return staminaAvailable;
    }

    /**
     * Returns the ExtendedPlayer object — call once per render frame, then pass to
     * getChakraFrom / getSenchakraFrom / getStaminaFrom to avoid repeated get() calls.
     */
    public static Object getExtendedPlayer(EntityPlayer player) {
        if (!initialized)
            init();
        // A null player or missing chakra support gives null, so callers need no separate
        // availability check.
        if (!available || player == null)
            return null;
        try {
            // The receiver is null because get is static. Any invocation failure is reported as
            // null.
            return getMethod.invoke(null, player);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Zero-allocation variant — returns a shared float[2] {current, max}.
     * The array is reused, so its values are overwritten by the next call.
     */
    public static float[] getChakraFrom(Object extPlayer) {
        // Does not call init, so before init it returns null. A null from getExtendedPlayer passes
        // straight through as null.
        if (!available || extPlayer == null)
            return null;
        try {
            Object currentObj = getCurrentChakraMethod.invoke(extPlayer);
            Object maxObj = getMaxChakraMethod.invoke(extPlayer);
            // Current and max are converted independently. A failure in either invoke skips both
            // writes and returns null.
            chakraResult[0] = toFloat(currentObj);
            chakraResult[1] = toFloat(maxObj);
            return chakraResult;
        } catch (Exception e) {
            return null;
        }
    }

    /** Zero-allocation senchakra variant — reuses shared senchakraResult[2]. */
    public static float[] getSenchakraFrom(Object extPlayer) {
        // senchakraAvailable can only be true after the chakra lookup succeeded, because init
        // returns earlier otherwise.
        if (!senchakraAvailable || extPlayer == null)
            return null;
        try {
            Object currentObj = getCurrentSenchakraMethod.invoke(extPlayer);
            Object maxObj = getMaxSenchakraMethod.invoke(extPlayer);
            senchakraResult[0] = toFloat(currentObj);
            senchakraResult[1] = toFloat(maxObj);
            return senchakraResult;
        } catch (Exception e) {
            return null;
        }
    }

    /** Zero-allocation stamina variant — reuses shared staminaResult[2]. */
    public static float[] getStaminaFrom(Object extPlayer) {
        if (!staminaAvailable || extPlayer == null)
            return null;
        try {
            Object currentObj = getCurrentStaminaMethod.invoke(extPlayer);
            Object maxObj = getMaxStaminaMethod.invoke(extPlayer);
            staminaResult[0] = toFloat(currentObj);
            staminaResult[1] = toFloat(maxObj);
            return staminaResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Convenience wrappers — single get() then read (use when you don't already
     * have an
     * extPlayer reference). Still returns fresh arrays for safety.
     */
    public static float[] getChakra(EntityPlayer player) {
        Object ext = getExtendedPlayer(player);
        float[] result = getChakraFrom(ext);
        // Copies the shared buffer so the caller's array is not overwritten by the next read.
        return result != null ? new float[] { result[0], result[1] } : null;
    }

    public static float[] getSenchakra(EntityPlayer player) {
        Object ext = getExtendedPlayer(player);
        float[] result = getSenchakraFrom(ext);
        return result != null ? new float[] { result[0], result[1] } : null;
    }

    public static float[] getStamina(EntityPlayer player) {
        Object ext = getExtendedPlayer(player);
        float[] result = getStaminaFrom(ext);
        return result != null ? new float[] { result[0], result[1] } : null;
    }

    private static float toFloat(Object obj) {
        // Boxed numeric returns go through floatValue, so large longs lose precision: 16777217
        // becomes 16777216.0f.
        if (obj instanceof Float)
            return (Float) obj;
        if (obj instanceof Double)
            return ((Double) obj).floatValue();
        if (obj instanceof Integer)
            return ((Integer) obj).floatValue();
        if (obj instanceof Long)
            return ((Long) obj).floatValue();
        if (obj instanceof Number)
            return ((Number) obj).floatValue();
        // Null or a non-numeric return, such as a Boolean, reads as 0 instead of failing.
        return 0.0f;
    }
}
