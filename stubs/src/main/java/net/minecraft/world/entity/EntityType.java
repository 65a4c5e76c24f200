// Stand-in for Minecraft's EntityType, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class EntityType {
    public static final EntityType PLAYER = register("player");
    public static final EntityType TNT = register("tnt");
    public static final EntityType CREEPER = register("creeper");

    private static EntityType register(String id) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType());
    }
}
