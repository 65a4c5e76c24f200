package com.eldalio.grieflogger.player;

/**
 * Implemented by every server player, through {@link com.eldalio.grieflogger.mixin.ServerPlayerMixin}.
 */
public interface GriefLoggerServerPlayer {
}
