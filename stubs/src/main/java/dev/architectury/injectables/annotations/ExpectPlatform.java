// Stand-in for Architectury's ExpectPlatform: marks a method that forwards to the platform's implementation.
package dev.architectury.injectables.annotations;

public @interface ExpectPlatform {

    /** Marks an ExpectPlatform method that already forwards. */
    @interface Transformed {
    }
}
