// Stand-in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {

    public Creeper(EntityType type, Level level) {
        super(type, level);
    }
}
