// Stand-in for Minecraft's Registry: ids to objects and back; an unknown id gives the default entry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements HolderGetter<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public Registry(String defaultId) {
        this.defaultId = ResourceLocation.parse(defaultId);
    }

    public static <T> T register(Registry<? super T> registry, String id, T value) {
        ResourceLocation location = ResourceLocation.parse(id);
        // A repeated id replaces the entry here; Minecraft's registries throw on a duplicate key
        // and once frozen.
        registry.byId.put(location, value);
        registry.byValue.put(value, location);
        return value;
    }

    public @Nullable ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Optional<T> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.location()));
    }
}
