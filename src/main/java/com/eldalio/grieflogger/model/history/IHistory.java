package com.eldalio.grieflogger.model.history;

import net.minecraft.world.phys.Vec3;

/**
 * A logged change, as a rollback reads it.
 */
public interface IHistory {

    /** @return a {@code BlockAction} or an {@code ItemAction}. */
    Enum<?> getAction();

    Vec3 getPosition();
}
