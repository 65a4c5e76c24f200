// Stand-in for Minecraft's chat Component, rendered with the loaded mods' English lang files.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.mojang.brigadier.Message;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.regex.*;

public class Component implements Message {
    private static Map<String, String> language;
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        // Arguments go through String.format, which accepts every Java format, where Minecraft's
        // translation accepts only %s and numbered %n$s.
        return args == null ? text : String.format(language().getOrDefault(text, text), args);
    }

    /**
     * Gives the rendered text, where Minecraft's components print their structure.
     */
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Component.class.getClassLoader();
            try {
                for (URL mods : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                    Matcher modId = Pattern.compile("modId\\s*=\\s*\"(.+?)\"").matcher(new String(mods.openStream().readAllBytes()));
                    while (modId.find()) {
                        InputStream lang = loader.getResourceAsStream("assets/" + modId.group(1) + "/lang/en_us.json");
                        if (lang != null) {
                            language.putAll(new Gson().fromJson(new InputStreamReader(lang), Map.class));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Failed to read the lang files", e);
            }
        }
        return language;
    }
}
