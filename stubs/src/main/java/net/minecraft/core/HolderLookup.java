// Stand-in for Minecraft's HolderLookup; its Provider is the registry access item data is saved and read with.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
