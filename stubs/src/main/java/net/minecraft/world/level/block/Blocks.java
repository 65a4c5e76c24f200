// Stand-in for Minecraft's Blocks: the vanilla blocks used here.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block AIR = register("air", Map.of(), null);
    public static final Block STONE = register("stone", Map.of(), null);
    public static final Block WHEAT = register("wheat", Map.of("age", "0"), null);
    /**
     * No properties, where Minecraft's chest has facing, type and waterlogged.
     */
    public static final Block CHEST = register("chest", Map.of(), (pos, state) -> new BaseContainerBlockEntity(pos, state, 27));

    private static Block register(String id, Map<String, String> properties,
                                  BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties, blockEntity));
    }
}
