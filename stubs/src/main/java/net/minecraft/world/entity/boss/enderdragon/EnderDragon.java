// Stand-in for Minecraft's EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

/**
 * Abstract with only a private constructor, so it cannot be created, unlike Minecraft's class.
 */
public abstract class EnderDragon extends net.minecraft.world.entity.LivingEntity {

    private EnderDragon() {
        super(null, null);
    }
}
