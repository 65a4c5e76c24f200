// Stand-in for Minecraft's Level: block states and entities by position; explosions post Detonate.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.jetbrains.annotations.Nullable;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"));
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return false;
    }

    /**
     * Always true, where Minecraft answers false for positions in unloaded chunks.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Replaces the block entity even when the same block is set again, where Minecraft keeps it.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) {
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return (HolderGetter<T>) BuiltInRegistries.BLOCK;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, context);
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        // No Start event is posted first, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion));
        explosion.finalizeExplosion();
        return explosion;
    }
}
