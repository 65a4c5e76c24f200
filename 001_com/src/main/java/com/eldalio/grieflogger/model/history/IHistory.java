package com.eldalio.grieflogger.model.history;

import net.minecraft.world.phys.Vec3;

/**
 * A logged change, as a rollback reads it.
 */
public interface IHistory {

    /** @return a {@link com.eldalio.grieflogger.model.action.BlockAction} or an {@link com.eldalio.grieflogger.model.action.ItemAction}. */
    Enum<?> getAction();

    Vec3 getPosition();
}
