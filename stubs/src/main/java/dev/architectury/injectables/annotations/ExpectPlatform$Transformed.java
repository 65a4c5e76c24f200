// Stand-in for Architectury's marker on an ExpectPlatform method that already forwards.
package dev.architectury.injectables.annotations;

public @interface ExpectPlatform$Transformed {
}
