package com.eldalio.grieflogger.block;

import com.eldalio.grieflogger.GriefLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * (De)serialization of the {@link BlockState} a block event happened on. Only states that differ from the block's
 * default are kept, and anything longer than {@link #MAX_LENGTH} is dropped.
 */
public final class BlockStates {

    private static final int MAX_LENGTH = 512;

    private BlockStates() {
    }

    /**
     * @return the compact NBT encoding, or {@code null} when the state is the default or too large to store.
     */
    @Nullable
    public static String serialize(BlockState state) {
        // A null result means either "default" or "too large". Callers cannot tell these apart
        // later.
        if (state.equals(state.getBlock().defaultBlockState())) {
            return null;
        }

        String serialized = NbtUtils.writeBlockState(state).toString();
        // The length is checked after encoding. An oversized state is dropped rather than
        // truncated, since a cut NBT string would not parse back.
        return serialized.length() > MAX_LENGTH ? null : serialized;
    }

    /**
     * @return the state, or {@code null} when the string is missing or can't be read.
     */
    @Nullable
    public static BlockState deserialize(Level level, @Nullable String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return null;
        }
        try {
            CompoundTag tag = TagParser.parseTag(serialized);
            return NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK), tag);
        } catch (Exception e) {
            GriefLogger.LOGGER.debug("Failed to read logged block state '{}'", serialized, e);
            return null;
        }
    }

    /**
     * A compact, human readable rendering of the properties in a serialized state, e.g.
     * {@code [age=5, facing=up]} — empty when there are none or the string can't be read.
     */
    public static String describe(@Nullable String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return "";
        }
        try {
            CompoundTag properties = TagParser.parseTag(serialized).getCompound("Properties");
            if (properties.isEmpty()) {
                return "";
            }
            List<String> parts = new ArrayList<>(properties.getAllKeys());
            // Keys are sorted so the same state always renders identically, whatever the NBT key
            // order.
            parts.sort(Comparator.naturalOrder());
            parts.replaceAll(key -> key + "=" + properties.getString(key));
            return "[" + String.join(", ", parts) + "]";
        } catch (Exception e) {
            // Display only, so unreadable input gives an empty string without logging.
            return "";
        }
    }
}
