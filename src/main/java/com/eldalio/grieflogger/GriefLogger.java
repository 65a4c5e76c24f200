package com.eldalio.grieflogger;

import com.eldalio.grieflogger.block.container.vault.*;
import com.eldalio.grieflogger.command.RollbackCommand;
import com.eldalio.grieflogger.config.GriefLoggerConfig;
import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.thread.ThreadManager;

import dev.architectury.event.events.common.*;

import java.nio.file.Path;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;

import org.slf4j.*;

/**
 * Common initialisation: joins the config, the database, the commands and the vault buffer to the server's life.
 */
public final class GriefLogger {

    public static final String MOD_ID = "grieflogger";
    public static final Logger LOGGER = LoggerFactory.getLogger("GriefLogger");

    private static volatile boolean initialized;
    private static int ticks;

    private GriefLogger() {
    }

    public static void init() {
        LifecycleEvent.SERVER_STARTING.register(server -> {
            Path directory = GriefLoggerExpectPlatform.getConfigDirectory();
            GriefLoggerConfig.load(directory);
            Services.open(directory.resolve(MOD_ID + ".db"));
            ThreadManager.setServer(server);
            initialized = true;
        });
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                dispatcher.register(new RollbackCommand().getCommand()));
        TickEvent.SERVER_POST.register(server -> {
            VaultActorContext.onServerTick();
            // A full buffer is flushed at once, any other once a second.
            if (VaultTransferBuffer.needsFlush() || ++ticks % SharedConstants.TICKS_PER_SECOND == 0) {
                VaultTransferBuffer.flush(server);
            }
        });
        LifecycleEvent.SERVER_STOPPING.register(server -> {
            VaultTransferBuffer.flush(server);
            initialized = false;
            Services.close();
        });
    }

    /** @return whether the server has started, and the database is open. */
    public static boolean isInitialized() {
        return initialized;
    }

    public static String getName() {
        return "GriefLogger";
    }

    /** Text behind the mod's name, as its translated messages show it. */
    public static Component themedLiteral(String text) {
        return Component.literal("[" + getName() + "] " + text);
    }

    /** A message from the lang file, keyed under the mod id. */
    public static Component translate(String key, Object... args) {
        return Component.translatable(MOD_ID + "." + key, args);
    }
}
