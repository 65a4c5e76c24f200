// Stand-in for Minecraft's DataComponentPatch: an item's component changes, held as a compound tag.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;

public record DataComponentPatch(CompoundTag tag) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(new CompoundTag());
}
