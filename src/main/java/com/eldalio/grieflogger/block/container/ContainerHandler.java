/*
 * Finds the item view of a block entity, when it has one, and copies that view's filled slots into
 * SimpleItemStack values with item, count and component patch, so a caller gets a snapshot of its
 * contents.
 */
package com.eldalio.grieflogger.block.container;

import com.eldalio.grieflogger.model.SimpleItemStack;

import java.util.*;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Reads the contents of block entities that hold items.
 */
public final class ContainerHandler {

    private ContainerHandler() {
    }

    public static Optional<Container> getContainer(BlockEntity blockEntity) {
        return blockEntity instanceof Container container ? Optional.of(container) : Optional.empty();
    }

    public static List<SimpleItemStack> getContainerItems(Container container) {
        List<SimpleItemStack> items = new ArrayList<>();
        // Slots are read in index order and empty ones are skipped, so a list index is not a slot
        // number; an empty container gives an empty list.
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty()) {
                items.add(new SimpleItemStack(stack.getItem(), stack.getCount(), stack.getComponentsPatch()));
            }
        }
        return items;
    }
}
