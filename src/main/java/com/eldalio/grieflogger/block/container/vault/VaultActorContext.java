package com.eldalio.grieflogger.block.container.vault;

import com.eldalio.grieflogger.database.PseudoUser;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Attribution of Create vault item transfers, resolved in this priority:
 *
 * <ol>
 *   <li><b>Explicit player</b> — resolves to the real player.
 *   <li><b>Ticking block entity</b> — the {@link TickingBlockEntity} currently ticking on the server thread, attributed to
 *       {@link PseudoUser#CREATE} with its type and position as the source.
 *   <li><b>Unknown</b> — anything else, attributed to {@link PseudoUser#UNKNOWN}.
 * </ol>
 *
 * <p>Logging can also be suppressed entirely with {@link #suppress()} / {@link #resume()}.
 */
public final class VaultActorContext {

    private static @Nullable Thread serverThread;
    /** Whether vaults are present; cached on the first server tick via {@link VaultBlocks#isPresent()}. */
    private static boolean enabled;
    /** The player driving the current transfer; takes precedence over {@link #ticking}. */
    private static @Nullable UUID explicitPlayer;
    /** Server thread only. The {@link TickingBlockEntity} currently ticking; the fallback actor. */
    private static @Nullable TickingBlockEntity ticking;
    /** While positive, vault logging is suppressed. */
    private static int suppressDepth;

    /** Memoized type of the last ticking source, compared by reference. */
    private static @Nullable TickingBlockEntity memoSource;
    private static @Nullable String memoType;

    private VaultActorContext() {
    }

    /** Remembers the server thread and whether vaults are present, on each new server thread. */
    public static void onServerTick() {
        // A new server thread (another world opened) is captured anew. Until the first tick,
        // setTicking, clearTicking and beginPlayer all do nothing.
        if (serverThread != Thread.currentThread()) {
            serverThread = Thread.currentThread();
            enabled = VaultBlocks.isPresent();
        }
    }

    /** Marks {@code blockEntity} as the one ticking. A no-op off the server thread or when vaults are absent. */
    public static void setTicking(TickingBlockEntity blockEntity) {
        // The thread check stops off-thread callers from overwriting the server thread's ticking
        // source.
        if (enabled && Thread.currentThread() == serverThread) {
            ticking = blockEntity;
        }
    }

    /** Clears the ticking scope. A no-op off the server thread or when vaults are absent. */
    public static void clearTicking() {
        if (enabled && Thread.currentThread() == serverThread) {
            ticking = null;
        }
    }

    /** Marks upcoming vault transfers as done by {@code uuid}; a no-op when vaults are absent. */
    public static void beginPlayer(UUID uuid) {
        if (!enabled) {
            return;
        }
        explicitPlayer = uuid;
    }

    /** Clears the player scope. */
    public static void endPlayer() {
        // Unlike beginPlayer, clearing is unconditional, so a scope can always be closed.
        explicitPlayer = null;
    }

    /** Suppresses vault logging until a matching {@link #resume()}. */
    public static void suppress() {
        // Calls nest: two suppress calls need two resume calls before logging restarts.
        suppressDepth++;
    }

    /** Resumes vault logging after {@link #suppress()}. */
    public static void resume() {
        // Extra resume calls are ignored, so the depth never goes negative.
        if (suppressDepth > 0) {
            suppressDepth--;
        }
    }

    /** @return whether vault logging is currently suppressed. */
    public static boolean isSuppressed() {
        return suppressDepth > 0;
    }

    /** Resolves the actor: the explicit player, else {@code Create} with the ticking source, else {@code Unknown}. */
    public static VaultActor resolve() {
        // Each field is read once into a local so the check and the use see the same value.
        UUID player = explicitPlayer;
        if (player != null) {
            return new VaultActor(player, null, null, true);
        }
        TickingBlockEntity source = ticking;
        if (source != null) {
            // The type is recomputed only when a different object is ticking. The position is read
            // on every call.
            if (source != memoSource) {
                memoSource = source;
                memoType = safeType(source);
            }
            // memoType may be null if getType threw for this source.
            return new VaultActor(PseudoUser.CREATE.getUuid(), memoType, safePos(source), false);
        }
        return new VaultActor(PseudoUser.UNKNOWN.getUuid(), null, null, false);
    }

    /**
     * A failing getType or getPos degrades to a null source rather than aborting the transfer.
     */
    private static @Nullable String safeType(TickingBlockEntity blockEntity) {
        try {
            return blockEntity.getType();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static @Nullable BlockPos safePos(TickingBlockEntity blockEntity) {
        try {
            // Immutable copy, so a buffer key holding it cannot change if the entity hands out a
            // mutable position.
            return blockEntity.getPos().immutable();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
