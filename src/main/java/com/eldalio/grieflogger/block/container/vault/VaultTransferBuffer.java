package com.eldalio.grieflogger.block.container.vault;

import com.eldalio.grieflogger.GriefLogger;
import com.eldalio.grieflogger.config.GriefLoggerConfig;
import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.ItemAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Coalesces per-item vault logs into fewer insert calls.
 *
 * <p>Transfers with the same dimension, vault position, actor, source, action, item and component data are summed into one
 * pending count and written in a batch on {@link #flush}.
 */
public final class VaultTransferBuffer {

    /**
     * The coalescing identity — the attributed actor and its captured source are part of the key, so two different sources never
     * merge into one entry.
     */
    private record Key(ResourceKey<Level> dimension, int x, int y, int z,
                       UUID actor, @Nullable String sourceType, @Nullable BlockPos sourcePos,
                       ItemAction action, Item item, DataComponentPatch tag) {
    }

    /** Summed transferred count and the time of the first transfer for its key. */
    private static final class Pending {
        /**
         * Long, so summing many int counts under one key cannot overflow.
         */
        long count;
        /**
         * Keeps the first transfer's time; later merges only add to count.
         */
        final long time;

        Pending(long count, long time) {
            this.count = count;
            this.time = time;
        }
    }

    /**
     * Counts distinct keys, not items. 2048 different item/actor/position combinations trigger
     * needsFlush.
     */
    private static final int FLUSH_THRESHOLD = 2048;

    /** Insertion-ordered so flush writes entries in the order they were first recorded. */
    private static final Map<Key, Pending> PENDING = new LinkedHashMap<>();

    private VaultTransferBuffer() {
    }

    /** Buffers {@code count} transferred {@code stack} of {@code action} against the attributed actor and the vault block.
     * <p>A non-positive or empty record is ignored. */
    public static void record(@Nullable Level level, BlockPos pos, ItemAction action, ItemStack stack, int count) {
        // Empty stacks and non-positive counts are dropped before any config lookup or actor
        // resolution.
        if (level == null || level.isClientSide() || count <= 0 || stack.isEmpty()) {
            return;
        }
        if (!GriefLogger.isInitialized()
                || VaultActorContext.isSuppressed()
                || !GriefLoggerConfig.logCreateVaults.get()) {
            return;
        }
        VaultActor actor = VaultActorContext.resolve();
        // Non-player transfers are logged only when enabled.
        if (!actor.player() && !GriefLoggerConfig.logAutomatedVaultTransfers.get()) {
            return;
        }
        Key key = new Key(
                level.dimension(),
                pos.getX(), pos.getY(), pos.getZ(),
                actor.uuid(), actor.sourceType(), actor.sourcePos(),
                action, stack.getItem(), stack.getComponentsPatch()
        );
        // Recording, needsFlush and flush all lock PENDING, so recording may happen off the
        // flushing thread.
        synchronized (PENDING) {
            Pending pending = PENDING.get(key);
            if (pending == null) {
                // The time is stamped only when a key first appears.
                PENDING.put(key, new Pending(count, System.currentTimeMillis()));
            } else {
                pending.count += count;
            }
        }
    }

    public static boolean needsFlush() {
        synchronized (PENDING) {
            return PENDING.size() >= FLUSH_THRESHOLD;
        }
    }

    /** Drains the buffer, splitting each summed count into entries of at most {@link Integer#MAX_VALUE}, and hands them to {@link Services#CONTAINER}. */
    public static void flush(MinecraftServer server) {
        Map<Key, Pending> snapshot;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            // The map is copied and cleared under the lock, and entries are built outside it, so
            // recording is not blocked during the write.
            snapshot = new LinkedHashMap<>(PENDING);
            PENDING.clear();
        }

        List<VaultLogEntry> entries = new ArrayList<>(snapshot.size());
        for (Map.Entry<Key, Pending> entry : snapshot.entrySet()) {
            Key key = entry.getKey();
            long remaining = entry.getValue().count;
            while (remaining > 0) {
                // Splits oversized sums, e.g. 5,000,000,000 becomes 2147483647, 2147483647 and
                // 705032706.
                int chunk = (int) Math.min(remaining, Integer.MAX_VALUE);
                entries.add(new VaultLogEntry(
                        entry.getValue().time,
                        key.actor(),
                        key.dimension().location().toString(),
                        key.x(), key.y(), key.z(),
                        new SimpleItemStack(key.item(), chunk, key.tag()),
                        key.action(),
                        key.sourceType(),
                        key.sourcePos()
                ));
                remaining -= chunk;
            }
        }

        // The overworld serves only as a registry holder. If it is null, the drained entries are
        // not put back.
        ServerLevel registryHolder = server.overworld();
        if (registryHolder == null) {
            return;
        }
        Services.CONTAINER.insertVaultEntries(registryHolder, entries);
    }
}
