// Stand-in for Minecraft's WitherBoss.
package net.minecraft.world.entity.boss.wither;

/**
 * Abstract with only a private constructor, so it cannot be created, unlike Minecraft's class.
 */
public abstract class WitherBoss extends net.minecraft.world.entity.LivingEntity {

    private WitherBoss() {
        super(null, null);
    }
}
