// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.*;

public record BlockState(Block block, SortedMap<String, String> values) {

    public Block getBlock() {
        return block;
    }

    public SortedMap<String, String> getValues() {
        return values;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block.hasBlockEntity();
    }

    public BlockState setValue(String property, String value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Unknown property " + property + " of " + block);
        }
        SortedMap<String, String> changed = new TreeMap<>(values);
        // Any string is taken as the value, where Minecraft throws for a value the property does
        // not allow.
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
