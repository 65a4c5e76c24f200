package com.eldalio.grieflogger.mixin;

import com.eldalio.grieflogger.player.GriefLoggerServerPlayer;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes {@link ServerPlayer} a {@link GriefLoggerServerPlayer}.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin implements GriefLoggerServerPlayer {
}
