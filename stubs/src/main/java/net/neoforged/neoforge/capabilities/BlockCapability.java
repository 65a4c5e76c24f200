// Stand-in for NeoForge's BlockCapability: providers registered per block and asked for the block at a position.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private final Map<Block, BiFunction<BlockEntity, C, T>> providers = new HashMap<>();

    public void registerBlock(BiFunction<BlockEntity, C, T> provider, Block block) {
        // A later provider for the same block replaces the earlier one, where NeoForge asks each
        // provider in turn.
        providers.put(block, provider);
    }

    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable C context) {
        BiFunction<BlockEntity, C, T> provider = providers.get(level.getBlockState(pos).getBlock());
        return provider == null ? null : provider.apply(level.getBlockEntity(pos), context);
    }
}
