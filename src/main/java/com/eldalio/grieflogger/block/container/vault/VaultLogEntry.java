package com.eldalio.grieflogger.block.container.vault;

import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.ItemAction;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * @param sourceType the resolved {@link VaultActor#sourceType()}, or {@code null}.
 * @param sourcePos  the resolved {@link VaultActor#sourcePos()}, or {@code null}.
 */
public record VaultLogEntry(long time, UUID actor, String levelName, int x, int y, int z,
                            SimpleItemStack item, ItemAction action, @Nullable String sourceType,
                            @Nullable BlockPos sourcePos) {
}
