// Stand-in for Minecraft's NbtUtils: a block state as {Name, Properties}.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach(properties::putString);
            tag.put("Properties", properties);
        }
        return tag;
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        BlockState state = blocks.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name"))))
                .orElse(Blocks.AIR).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String key : properties.getAllKeys()) {
            if (state.getValues().containsKey(key)) {
                // The value is taken as given, unlike Minecraft, which parses it against the
                // property and keeps the old value when the text is not valid for that property.
                state = state.setValue(key, properties.getString(key));
            }
        }
        return state;
    }
}
