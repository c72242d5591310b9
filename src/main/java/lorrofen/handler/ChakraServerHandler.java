package lorrofen.handler;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrofen.config.ChakraBarsServerConfig;
import lorrofen.network.ChakraNetworkHandler;
import lorrofen.network.ChakraSyncMessage;
import lorrofen.network.ConfigSyncMessage;
import lorrofen.util.ChakraReflectionHelper;

import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/**
 * Серверный хэндлер чакра-баров.
 *
 * Отвечает за:
 * 1) Периодическую отправку обновлений чакры/сенчакры/стамины/HP самому игроку
 *    и игрокам рядом с ним (tracker-only, не broadcast).
 * 2) Отправку полного состояния при входе игрока в зону слежения.
 * 3) Отправку конфигурации баров при логине.
 *
 * Частота: каждый 10-й серверный тик (~0.5 с).
 * ARGB цвета НЕ синхронизируются.
 * Сериализуются только: currentChakra, maxChakra, currentSenchakra,
 * maxSenchakra, currentStamina, maxStamina, currentHp, maxHp.
 *
 * Данные мода наруто читаются через ChakraReflectionHelper.
 */
public class ChakraServerHandler {

    // Последние отправленные значения (entityId → значение)
    private final Map<Integer, Float> lastSentHp       = new HashMap<>();
    private final Map<Integer, Float> lastSentMaxHp    = new HashMap<>();
    private final Map<Integer, Float> lastSentChakra   = new HashMap<>();
    private final Map<Integer, Float> lastSentMaxChakra = new HashMap<>();
    private final Map<Integer, Float> lastSentSenchakra = new HashMap<>();
    private final Map<Integer, Float> lastSentMaxSenchakra = new HashMap<>();
    private final Map<Integer, Float> lastSentStamina  = new HashMap<>();
    private final Map<Integer, Float> lastSentMaxStamina = new HashMap<>();

    private int serverTick = 0;

    /** Каждые N тиков отсылаем обновления (10 тиков = 0.5 с) */
    private static final int SEND_INTERVAL = 10;

    /** Минимальная дельта для отправки обновления (избегаем шум) */
    private static final float DELTA = 0.1f;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires at both START and END of every tick. Counting only END keeps
        // SEND_INTERVAL at 10 real ticks instead of 5.
        if (event.phase != TickEvent.Phase.END) return;

        // The counter advances even while sync is disabled, so turning it back on keeps the same
        // 10-tick phase.
        serverTick++;
        if (serverTick % SEND_INTERVAL != 0) return;

        // Если синхронизация полностью выключена — ничего не шлём
        if (!ChakraBarsServerConfig.enabled) return;

        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return;

        // This is the server's live player list. The loop only reads it, caches its size and never
        // changes it.
        @SuppressWarnings("unchecked")
        List<EntityPlayerMP> players = (List<EntityPlayerMP>) server.func_71203_ab().field_72404_b;

        for (int i = 0, size = players.size(); i < size; i++) {
            EntityPlayerMP player = players.get(i);
            // Players skipped here keep their last-sent cache entries, so when they qualify again
            // only values that moved by DELTA go out.
            if (player == null || player.field_70128_L || player.func_82150_aj() || player.func_70093_af()) continue;
            sendStatUpdate(player);
        }
    }

    /**
     * При логине игрока — отправить ему маску включённых баров.
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP mp = (EntityPlayerMP) event.player;
        // Отправляем конфиг: какие бары включены
        ChakraNetworkHandler.INSTANCE.sendTo(
                new ConfigSyncMessage(ChakraBarsServerConfig.getBarEnableMask()),
                mp
        );
    }

    /**
     * При выходе игрока — убрать его из кэша (экономим память).
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // All eight maps must be cleared together. hasChanged treats a missing current or max as
        // changed, so a partial clear would still force a resend.
        int eid = event.player.func_145782_y();
        lastSentHp.remove(eid);
        lastSentMaxHp.remove(eid);
        lastSentChakra.remove(eid);
        lastSentMaxChakra.remove(eid);
        lastSentSenchakra.remove(eid);
        lastSentMaxSenchakra.remove(eid);
        lastSentStamina.remove(eid);
        lastSentMaxStamina.remove(eid);
    }

    /**
     * Когда один игрок начинает отслеживать другого (видит его рядом),
     * сразу отправляем ему полное состояние того игрока.
     * Это важно для случаев когда игрок заходит в зону прорисовки.
     */
    @SubscribeEvent
    public void onPlayerStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        // The target can be any entity. Only player-to-player tracking carries bar data.
        if (!(event.target instanceof EntityPlayerMP)) return;
        if (!(event.entityPlayer instanceof EntityPlayerMP)) return;

        EntityPlayerMP trackedPlayer = (EntityPlayerMP) event.target;
        EntityPlayerMP tracker = (EntityPlayerMP) event.entityPlayer;

        // This snapshot bypasses the delta cache and does not update it. The cache keeps
        // describing what the periodic broadcast last sent.
        ChakraSyncMessage msg = buildFullMessage(trackedPlayer);
        if (msg != null) {
            ChakraNetworkHandler.INSTANCE.sendTo(msg, tracker);
        }
    }

    // =========================================================
    // Внутренние методы
    // =========================================================

    /**
     * Отправить обновление самому игроку и всем, кто его отслеживает.
     * Формат: bitmask + только изменившиеся поля (4 флага в 1 байте).
     * Если ни одно значение не изменилось — сообщение не отправляется.
     */
    private void sendStatUpdate(EntityPlayerMP player) {
        // The entity id is both the cache key and the id the client uses to match the bars to a
        // player.
        int eid = player.func_145782_y();

        // Each flag is set only when its pair passed the guards and changed by at least DELTA.
        // Unflagged pairs may still hold read values, but they are never serialized.
        byte presentFlags = 0;
        float curHp = 0, maxHp = 0;
        float curCh = 0, maxCh = 0;
        float curSc = 0, maxSc = 0;
        float curSt = 0, maxSt = 0;

        // HP — напрямую из игрока
        if (ChakraBarsServerConfig.hpBarEnabled) {
            curHp = player.func_110143_aJ();
            maxHp = player.func_110138_aP();
            // A max of zero or less is never sent, and the previous cached pair stays in place.
            if (maxHp > 0 && hasChanged(lastSentHp, lastSentMaxHp, eid, curHp, maxHp)) {
                presentFlags |= ChakraSyncMessage.FLAG_HP;
                lastSentHp.put(eid, curHp);
                lastSentMaxHp.put(eid, maxHp);
            }
        }

        // Чакра/сенчакра/стамина — через reflection helper
        boolean needChakra    = ChakraBarsServerConfig.chakraBarEnabled;
        boolean needSenchakra = ChakraBarsServerConfig.senchakraBarEnabled;
        boolean needStamina   = ChakraBarsServerConfig.staminaBarEnabled;

        if (needChakra || needSenchakra || needStamina) {
            // The extended player is looked up once and shared by all three stats. When it is
            // null, none of them is sent this round.
            Object extPlayer = ChakraReflectionHelper.getExtendedPlayer(player);

            if (needChakra && extPlayer != null) {
                float[] chakra = ChakraReflectionHelper.getChakraFrom(extPlayer);
                // The helper's array is read as [current, max]. A null array or a max of zero or
                // less skips the stat.
                if (chakra != null && chakra[1] > 0) {
                    curCh = chakra[0]; maxCh = chakra[1];
                    // The cache is updated before sending, so the next comparison is made against
                    // these values.
                    if (hasChanged(lastSentChakra, lastSentMaxChakra, eid, curCh, maxCh)) {
                        presentFlags |= ChakraSyncMessage.FLAG_CHAKRA;
                        lastSentChakra.put(eid, curCh);
                        lastSentMaxChakra.put(eid, maxCh);
                    }
                }
            }

            if (needSenchakra && extPlayer != null) {
                float[] sen = ChakraReflectionHelper.getSenchakraFrom(extPlayer);
                if (sen != null && sen[1] > 0) {
                    curSc = sen[0]; maxSc = sen[1];
                    if (hasChanged(lastSentSenchakra, lastSentMaxSenchakra, eid, curSc, maxSc)) {
                        presentFlags |= ChakraSyncMessage.FLAG_SENCHAKRA;
                        lastSentSenchakra.put(eid, curSc);
                        lastSentMaxSenchakra.put(eid, maxSc);
                    }
                }
            }

            if (needStamina && extPlayer != null) {
                float[] sta = ChakraReflectionHelper.getStaminaFrom(extPlayer);
                if (sta != null && sta[1] > 0) {
                    curSt = sta[0]; maxSt = sta[1];
                    if (hasChanged(lastSentStamina, lastSentMaxStamina, eid, curSt, maxSt)) {
                        presentFlags |= ChakraSyncMessage.FLAG_STAMINA;
                        lastSentStamina.put(eid, curSt);
                        lastSentMaxStamina.put(eid, maxSt);
                    }
                }
            }
        }

        // Ничего не изменилось — не спамим сетью
        if (presentFlags == 0) return;

        ChakraSyncMessage msg = new ChakraSyncMessage(
                eid, presentFlags,
                curHp, maxHp,
                curCh, maxCh,
                curSc, maxSc,
                curSt, maxSt
        );
        sendToTrackers(player, msg);
    }

    /**
     * The comparison is against the last sent value, not the last read one, so slow drift still
     * adds up. For example, at 0.04 per interval, 10.00 → 10.04 → 10.08 stay silent and 10.12 is
     * sent, once every third interval (1.5 s).
     */
    private boolean hasChanged(Map<Integer, Float> lastCurrent, Map<Integer, Float> lastMax,
                               int eid, float current, float max) {
        Float prevCur = lastCurrent.get(eid);
        Float prevMax = lastMax.get(eid);
        // The first sample for an id, or one after logout cleared it, always counts as changed.
        if (prevCur == null || prevMax == null) return true;
        // Reaching DELTA is enough: a 0.1 move is sent, while 0.09 is not.
        return Math.abs(prevCur - current) >= DELTA || Math.abs(prevMax - max) >= DELTA;
    }

    /**
     * Отправить сообщение самому игроку и всем, кто на него смотрит.
     * Используем tracker мира — рассылаем только поблизости.
     */
    private void sendToTrackers(EntityPlayerMP player, ChakraSyncMessage msg) {
        // Сам игрок тоже должен видеть свои бары
        ChakraNetworkHandler.INSTANCE.sendTo(msg, player);

        // Остальные, кто отслеживает этого игрока
        if (player.field_70170_p instanceof WorldServer) {
            // Only a WorldServer provides the entity tracker used below.
            WorldServer world = (WorldServer) player.field_70170_p;
            // Any exception from the tracker path is swallowed. The player's own copy was already
            // sent above, so a failure here only skips the other viewers.
            try {
                EntityTracker tracker = world.func_73039_n();
                tracker.func_151248_b(player, ChakraNetworkHandler.INSTANCE.getPacketFrom(msg));
            } catch (Exception e) { /* silent */ }
        }
    }

    /**
     * Собрать полное сообщение (все 4 значения) для новоотслеживаемого игрока.
     * Возвращает null если нет ни одного значения для отправки.
     */
    private ChakraSyncMessage buildFullMessage(EntityPlayerMP player) {
        byte flags = 0;
        float curHp = 0, maxHp = 0;
        float curCh = 0, maxCh = 0;
        float curSc = 0, maxSc = 0;
        float curSt = 0, maxSt = 0;

        // The guards match sendStatUpdate so a new viewer sees the same bars the periodic updates
        // would show.
        if (ChakraBarsServerConfig.hpBarEnabled) {
            curHp = player.func_110143_aJ(); maxHp = player.func_110138_aP();
            if (maxHp > 0) flags |= ChakraSyncMessage.FLAG_HP;
        }

        boolean needChakra    = ChakraBarsServerConfig.chakraBarEnabled;
        boolean needSenchakra = ChakraBarsServerConfig.senchakraBarEnabled;
        boolean needStamina   = ChakraBarsServerConfig.staminaBarEnabled;

        if (needChakra || needSenchakra || needStamina) {
            Object extPlayer = ChakraReflectionHelper.getExtendedPlayer(player);

            if (needChakra && extPlayer != null) {
                float[] chakra = ChakraReflectionHelper.getChakraFrom(extPlayer);
                if (chakra != null && chakra[1] > 0) {
                    curCh = chakra[0]; maxCh = chakra[1];
                    flags |= ChakraSyncMessage.FLAG_CHAKRA;
                }
            }

            if (needSenchakra && extPlayer != null) {
                float[] sen = ChakraReflectionHelper.getSenchakraFrom(extPlayer);
                if (sen != null && sen[1] > 0) {
                    curSc = sen[0]; maxSc = sen[1];
                    flags |= ChakraSyncMessage.FLAG_SENCHAKRA;
                }
            }

            if (needStamina && extPlayer != null) {
                float[] sta = ChakraReflectionHelper.getStaminaFrom(extPlayer);
                if (sta != null && sta[1] > 0) {
                    curSt = sta[0]; maxSt = sta[1];
                    flags |= ChakraSyncMessage.FLAG_STAMINA;
                }
            }
        }

        // Returning null tells onPlayerStartTracking to send nothing.
        if (flags == 0) return null;

        return new ChakraSyncMessage(
                player.func_145782_y(), flags,
                curHp, maxHp,
                curCh, maxCh,
                curSc, maxSc,
                curSt, maxSt
        );
    }
}
