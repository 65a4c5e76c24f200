/*
 * NeoForge versions of the platform hooks: the config directory, and item access to a block
 * through its item-handler capability. Handlers are passed as Object and cast back to IItemHandler
 * in each method, so passing anything else throws ClassCastException. Listing, inserting and
 * extracting all walk the slots in index order.
 */
package com.eldalio.grieflogger.neoforge;

import com.eldalio.grieflogger.model.SimpleItemStack;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * NeoForge side of {@link com.eldalio.grieflogger.GriefLoggerExpectPlatform}; item handlers come from the block capability.
 */
public class GriefLoggerExpectPlatformImpl {

    public static Path getConfigDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    public static Object getItemVaultItemHandler(Level level, BlockPos pos) {
        // A null side asks for the side-less capability; the result is null when the block exposes
        // no item handler.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    public static Object getVaultBlockInventory(BlockEntity blockEntity) {
        // Looks the handler up by the entity's own level and position, so it finds the same
        // handler as getItemVaultItemHandler for that spot, which the test checks.
        return getItemVaultItemHandler(blockEntity.getLevel(), blockEntity.getBlockPos());
    }

    public static List<SimpleItemStack> getVaultItemHandlerItems(Object itemHandler) {
        IItemHandler handler = (IItemHandler) itemHandler;
        List<SimpleItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                items.add(new SimpleItemStack(stack.getItem(), stack.getCount(), stack.getComponentsPatch()));
            }
        }
        return items;
    }

    /** Puts the stack in across the slots. @return how many went in. */
    public static int insertIntoItemHandler(Object itemHandler, ItemStack stack) {
        IItemHandler handler = (IItemHandler) itemHandler;
        // The copy leaves the caller's stack unchanged. insertItem returns what did not fit, and
        // that remainder goes on to the next slot. In the test, with two 64-item slots holding 100
        // diamonds, inserting 64 puts 28 in and leaves 36, so 28 is returned.
        ItemStack remaining = stack.copy();
        for (int slot = 0; slot < handler.getSlots() && !remaining.isEmpty(); slot++) {
            remaining = handler.insertItem(slot, remaining, false);
        }
        return stack.getCount() - remaining.getCount();
    }

    /** Takes out up to {@code amount} items like {@code match}. @return how many came out. */
    public static int extractFromItemHandler(Object itemHandler, ItemStack match, int amount) {
        IItemHandler handler = (IItemHandler) itemHandler;
        int extracted = 0;
        for (int slot = 0; slot < handler.getSlots() && extracted < amount; slot++) {
            if (ItemStack.isSameItemSameComponents(handler.getStackInSlot(slot), match)) {
                // Only slots with the same item and components count, and extractItem may give
                // fewer than asked. In the test, 70 plain diamonds from two full slots come as 64
                // and then 6.
                extracted += handler.extractItem(slot, amount - extracted, false).getCount();
            }
        }
        return extracted;
    }
}
