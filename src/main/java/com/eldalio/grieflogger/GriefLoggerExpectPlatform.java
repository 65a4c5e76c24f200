/*
 * Gives common code static entry points for loader-specific work: the config directory, finding
 * and reading Create vault item handlers, and inserting into or extracting from them. Each method
 * carries Architectury's @ExpectPlatform marker and passes its arguments unchanged to the NeoForge
 * implementation class, returning whatever that class returns. This class holds no state or logic
 * of its own.
 */
package com.eldalio.grieflogger;

import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.neoforge.GriefLoggerExpectPlatformImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GriefLoggerExpectPlatform {

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static Path getConfigDirectory() {
        return GriefLoggerExpectPlatformImpl.getConfigDirectory();
    }

    /**
     * Handlers are typed as plain Object, so this class names no platform handler type.
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static Object getItemVaultItemHandler(Level level, BlockPos pos) {
        return GriefLoggerExpectPlatformImpl.getItemVaultItemHandler(level, pos);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static Object getVaultBlockInventory(BlockEntity blockEntity) {
        return GriefLoggerExpectPlatformImpl.getVaultBlockInventory(blockEntity);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static List<SimpleItemStack> getVaultItemHandlerItems(Object itemHandler) {
        return GriefLoggerExpectPlatformImpl.getVaultItemHandlerItems(itemHandler);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static int insertIntoItemHandler(Object itemHandler, ItemStack stack) {
        return GriefLoggerExpectPlatformImpl.insertIntoItemHandler(itemHandler, stack);
    }

    /**
     * The int result comes straight from the implementation; this wrapper does not check amount or
     * adjust the result.
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static int extractFromItemHandler(Object itemHandler, ItemStack match, int amount) {
        return GriefLoggerExpectPlatformImpl.extractFromItemHandler(itemHandler, match, amount);
    }
}
