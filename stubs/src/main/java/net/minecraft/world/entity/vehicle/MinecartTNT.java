// Stand-in for Minecraft's MinecartTNT.
package net.minecraft.world.entity.vehicle;

/**
 * Cannot be created, since it is abstract with a private constructor, unlike Minecraft's.
 */
public abstract class MinecartTNT extends net.minecraft.world.entity.Entity {

    private MinecartTNT() {
        super(null, null);
    }
}
