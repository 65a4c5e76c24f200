package com.eldalio.grieflogger.model;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.*;

/**
 * An item with its component data and a count that may exceed a stack, or go negative while deltas are summed.
 * Two stacks are equal when their item and components are, whatever their counts.
 */
public class SimpleItemStack {

    private final Item item;
    private int count;
    private final DataComponentPatch tag;

    public SimpleItemStack(Item item, int count, DataComponentPatch tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void addCount(int amount) {
        count += amount;
    }

    public DataComponentPatch getTag() {
        return tag;
    }

    public ItemStack toItemStack() {
        ItemStack stack = new ItemStack(item, count);
        stack.applyComponents(tag);
        return stack;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleItemStack other && item == other.item && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, tag);
    }
}
