// Stand-in for Minecraft's ItemStack: an item, a count and component changes, saved as {id, components}.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final int count;
    private DataComponentPatch components = DataComponentPatch.EMPTY;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    public void applyComponents(DataComponentPatch patch) {
        // Replaces the whole patch, unlike Minecraft, which merges the patch into the stack's
        // components.
        components = patch;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.components = components;
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /**
     * Leaves out the count, which Minecraft saves, and writes empty stacks, which Minecraft
     * refuses to encode.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        if (!components.tag().isEmpty()) {
            tag.put("components", components.tag());
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        // Always a count of 1, where Minecraft reads the saved count.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))), 1);
        if (tag.contains("components")) {
            stack.applyComponents(new DataComponentPatch(tag.getCompound("components")));
        }
        return stack;
    }

    public String toString() {
        return getCount() + " " + getItem();
    }
}
