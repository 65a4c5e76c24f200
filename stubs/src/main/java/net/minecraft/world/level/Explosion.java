// Stand-in for Minecraft's Explosion: it blows every position in its radius (no rays or resistance).
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

public class Explosion {
    private final Level level;
    private final @Nullable Entity source;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        int r = (int) radius;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                        toBlow.add(new BlockPos((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz));
                    }
                }
            }
        }
    }

    public void finalizeExplosion() {
        // Sets each listed position to air, with none of the drops, fire or entity damage of
        // Minecraft.
        toBlow.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    public @Nullable Entity getDirectSourceEntity() {
        return source;
    }

    public @Nullable LivingEntity getIndirectSourceEntity() {
        if (source instanceof PrimedTnt tnt) {
            return tnt.getOwner();
        }
        // A projectile source gives null here, where Minecraft gives the projectile's living
        // owner.
        return source instanceof LivingEntity living ? living : null;
    }
}
