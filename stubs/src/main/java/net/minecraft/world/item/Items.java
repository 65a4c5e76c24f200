// Stand-in for Minecraft's Items: the vanilla items used here.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);

    private static Item register(String id, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(maxStackSize));
    }
}
