package com.eldalio.grieflogger.model.history;

import com.eldalio.grieflogger.model.action.BlockAction;

import net.minecraft.world.phys.Vec3;

/**
 * A logged block change; the material is the block's registry id.
 */
public record BlockHistory(Vec3 position, String material, BlockAction action) implements IHistory {

    @Override
    public BlockAction getAction() {
        return action;
    }

    @Override
    public Vec3 getPosition() {
        return position;
    }

    public String getMaterial() {
        return material;
    }
}
