// Stand-in for Minecraft's TickingBlockEntity: a block entity the level ticks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public interface TickingBlockEntity {
    BlockPos getPos();

    String getType();
}
