package com.eldalio.grieflogger.thread;

import com.eldalio.grieflogger.GriefLogger;

import java.util.concurrent.CompletableFuture;
import java.util.function.*;

import net.minecraft.server.MinecraftServer;

/**
 * Runs database work off the server thread and hands its result back to the server thread.
 */
public final class ThreadManager {

    private static volatile MinecraftServer server;

    private ThreadManager() {
    }

    public static void setServer(MinecraftServer server) {
        ThreadManager.server = server;
    }

    public static <T> void submit(Supplier<T> work, Consumer<T> onServerThread) {
        CompletableFuture.supplyAsync(work).thenAcceptAsync(onServerThread, server).exceptionally(e -> {
            GriefLogger.LOGGER.error("Background task failed", e);
            return null;
        });
    }
}
