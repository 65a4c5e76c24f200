// Stand-in for Minecraft's PrimedTnt: lit TNT, owned by whoever lit it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PrimedTnt extends Entity {
    private final @Nullable LivingEntity owner;

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        super(EntityType.TNT, level);
        setPos(x, y, z);
        this.owner = owner;
    }

    public @Nullable LivingEntity getOwner() {
        return owner;
    }
}
