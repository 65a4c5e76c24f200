package com.eldalio.grieflogger.block.container.vault;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Create's item vault, looked up by id so that the mod runs without Create.
 */
public final class VaultBlocks {

    private static final ResourceLocation ITEM_VAULT = ResourceLocation.fromNamespaceAndPath("create", "item_vault");

    private VaultBlocks() {
    }

    public static boolean isPresent() {
        return BuiltInRegistries.BLOCK.containsKey(ITEM_VAULT);
    }
}
