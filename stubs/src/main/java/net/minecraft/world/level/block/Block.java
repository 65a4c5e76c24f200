// Stand-in for Minecraft's Block: a block type with its default property values and, maybe, a block entity.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;
    private final @Nullable BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

    public Block(Map<String, String> properties, @Nullable BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.defaultState = new BlockState(this, new TreeMap<>(properties));
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasBlockEntity() {
        return blockEntity != null;
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }

    public @Nullable ResourceLocation arch$registryName() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    /**
     * Gives the bare id, where Minecraft writes Block{id}.
     */
    public String toString() {
        return String.valueOf(arch$registryName());
    }
}
