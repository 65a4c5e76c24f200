// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity with item slots, such as a chest.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;

    public BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        clearContent();
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Stores the stack as given, without the stack size limit or the setChanged call that
     * Minecraft applies.
     */
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
