/*
 * A record of a position, a stack that was added or removed, and the action. The rollback history
 * reader gets it through IHistory's getAction and getPosition, plus getItemStack for the items.
 */
package com.eldalio.grieflogger.model.history;

import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.ItemAction;

import net.minecraft.world.phys.Vec3;

/**
 * Logged items put into or taken out of a container.
 */
public record ContainerHistory(Vec3 position, SimpleItemStack itemStack, ItemAction action) implements IHistory {

    @Override
    public ItemAction getAction() {
        return action;
    }

    @Override
    public Vec3 getPosition() {
        return position;
    }

    public SimpleItemStack getItemStack() {
        return itemStack;
    }
}
