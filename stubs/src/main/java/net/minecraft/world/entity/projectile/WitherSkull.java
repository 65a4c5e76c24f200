// Stand-in for Minecraft's WitherSkull.
package net.minecraft.world.entity.projectile;

/**
 * Cannot be created, since it is abstract with a private constructor, unlike Minecraft's.
 */
public abstract class WitherSkull extends net.minecraft.world.entity.Entity {

    private WitherSkull() {
        super(null, null);
    }
}
