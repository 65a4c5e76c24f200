// Stand-in for Minecraft's CompoundTag, held as a JSON object, which is also valid SNBT.
package net.minecraft.nbt;

import com.google.gson.*;

import java.util.Set;

public class CompoundTag {
    private final JsonObject json;

    public CompoundTag() {
        this(new JsonObject());
    }

    CompoundTag(JsonObject json) {
        this.json = json;
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public void put(String key, CompoundTag value) {
        json.add(key, value.json);
    }

    public String getString(String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        JsonElement value = json.get(key);
        return new CompoundTag(value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject());
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public boolean isEmpty() {
        return json.size() == 0;
    }

    public Set<String> getAllKeys() {
        return json.keySet();
    }

    public boolean equals(Object o) {
        return o instanceof CompoundTag other && json.equals(other.json);
    }

    public int hashCode() {
        return json.hashCode();
    }

    /**
     * Prints JSON with every key quoted; Minecraft's SNBT text leaves simple keys bare, so the
     * strings differ.
     */
    public String toString() {
        return json.toString();
    }
}
