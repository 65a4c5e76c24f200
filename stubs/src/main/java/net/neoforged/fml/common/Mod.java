// Stand-in for NeoForge's Mod annotation: the class the loader builds, with the mod id.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
