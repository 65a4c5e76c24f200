// Stand-in for Minecraft's TagParser: reads an SNBT compound leniently, as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonParser;

public class TagParser {

    public static CompoundTag parseTag(String text) {
        return new CompoundTag(JsonParser.parseString(text).getAsJsonObject());
    }
}
