// Stand-in for Minecraft's HolderGetter: looks up registry entries by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<T> get(ResourceKey<T> key);
}
