// Stand-in for Architectury's EnvExecutor on a dedicated server, the only environment here.
package dev.architectury.utils;

import java.util.function.Supplier;

public final class EnvExecutor {

    public static <T> T getEnvSpecific(Supplier<Supplier<T>> client, Supplier<Supplier<T>> server) {
        return server.get().get();
    }
}
