// Stand-in for Minecraft's EndCrystal.
package net.minecraft.world.entity.boss.enderdragon;

/**
 * Abstract with only a private constructor, so it cannot be created, unlike Minecraft's class.
 */
public abstract class EndCrystal extends net.minecraft.world.entity.Entity {

    private EndCrystal() {
        super(null, null);
    }
}
