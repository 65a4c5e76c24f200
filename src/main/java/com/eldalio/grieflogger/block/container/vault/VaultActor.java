package com.eldalio.grieflogger.block.container.vault;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * The resolved attribution for a Create vault transfer.
 *
 * @param uuid       the actor to attribute the transfer to.
 * @param sourceType type of the ticking block entity that drove the transfer, or {@code null} when there was none.
 * @param sourcePos  position of that block entity, or {@code null}.
 * @param player     whether this is a real player transfer.
 */
public record VaultActor(UUID uuid, @Nullable String sourceType, @Nullable BlockPos sourcePos, boolean player) {
}
