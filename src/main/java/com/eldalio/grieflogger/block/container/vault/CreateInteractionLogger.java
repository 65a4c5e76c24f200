/*
 * Records one INTERACT_BLOCK row through the block service when a player sends a configuration
 * packet for a Create block. The row is credited to that player and holds the dimension, the
 * position and the block's registry name. Nothing is logged before the logger is initialized, when
 * the config option is off, on the client side, for an unloaded position, or when the block has no
 * registry name.
 */
package com.eldalio.grieflogger.block.container.vault;

import com.eldalio.grieflogger.GriefLogger;
import com.eldalio.grieflogger.config.GriefLoggerConfig;
import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.model.action.BlockAction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Logs a player's configuration of a Create block as a {@link BlockAction#INTERACT_BLOCK} row.
 */
public final class CreateInteractionLogger {

    private CreateInteractionLogger() {
    }

    public static void onConfigurationPacket(ServerPlayer player, BlockPos pos) {
        if (!GriefLogger.isInitialized() || !GriefLoggerConfig.logCreateInteractions.get()) {
            return;
        }

        Level level = player.level();
        // Because of the isLoaded check, getBlockState below is only asked about a position in a
        // loaded chunk.
        if (level.isClientSide() || !level.isLoaded(pos)) {
            return;
        }

        ResourceLocation block = level.getBlockState(pos).getBlock().arch$registryName();
        if (block == null) {
            return;
        }

        // The dimension is stored as its resource location string and the block as its registry
        // name string.
        Services.BLOCK.insertMaterial(
                player.getUUID(),
                level.dimension().location().toString(),
                pos,
                block.toString(),
                BlockAction.INTERACT_BLOCK
        );
    }
}
