// Stand-in for Minecraft's BuiltInRegistries: blocks, items and entity types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>("air");
    public static final Registry<Item> ITEM = new Registry<>("air");
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>("pig");

    static {
        // Bootstrap: the vanilla entries register as their classes load.
        Object[] bootstrap = {Blocks.AIR, Items.AIR, EntityType.PLAYER};
    }
}
