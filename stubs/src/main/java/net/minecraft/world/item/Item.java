// Stand-in for Minecraft's Item: a registered item type with its stack size.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
