/*
 * Gives the mod's tests a running server: when the class loads, an extra vault block with an
 * item-handler capability is registered and the mod is constructed once; each test then gets its
 * own server in a new temporary game folder. Tests act through the shared server, level and player
 * fields, and sql reads grieflogger.db from that folder's config directory.
 */
package com.eldalio.grieflogger;

import com.eldalio.grieflogger.neoforge.GriefLoggerNeoForge;

import java.nio.file.Files;
import java.sql.*;
import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.*;

/** Loads the mod beside a stand-in for Create's vault, and starts a server in a new game folder per test. */
abstract class TestHost {
    /**
     * Static initializers run in text order, so this block is registered before the static block
     * below wires its capability and builds the mod.
     */
    static final Block VAULT = Registry.register(BuiltInRegistries.BLOCK, "create:item_vault", new Block(Map.of(), Vault::new));

    static {
        // Item-handler lookups on the vault return its two-slot handler, whatever side is asked.
        Capabilities.ItemHandler.BLOCK.registerBlock((vault, side) -> ((Vault) vault).inventory, VAULT);
        // Built once for every test of the class, while servers are started and stopped per test.
        new GriefLoggerNeoForge();
    }

    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        start("");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Stops a running server first, so a test can call this again with another config; each call
     * uses a new temp folder, and the config file exists before the server is built.
     */
    void start(String config) throws Exception {
        if (server != null) {
            server.stop();
        }
        FMLPaths.loadAbsolutePaths(Files.createTempDirectory("grieflogger"));
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("grieflogger.properties"), config);
        server = new MinecraftServer();
        server.start();
        server.tickServer();
        level = server.overworld();
        player = new ServerPlayer(level, "Steve", 2);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /**
     * 10 diamonds in slot 0 and 5 iron ingots in slot 1 are the counts the tests expect back.
     */
    void chest(BlockPos pos) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        BaseContainerBlockEntity chest = (BaseContainerBlockEntity) level.getBlockEntity(pos);
        chest.setItem(0, new ItemStack(Items.DIAMOND, 10));
        chest.setItem(1, new ItemStack(Items.IRON_INGOT, 5));
    }

    /** Runs SQL on the database file; each row comes back as its values joined by spaces. */
    static List<String> sql(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + FMLPaths.CONFIGDIR.get().resolve("grieflogger.db"));
             Statement statement = connection.createStatement()) {
            // execute is false for statements with no result set, such as UPDATE, so the loop
            // never runs and the list stays empty.
            for (ResultSet row = statement.execute(sql) ? statement.getResultSet() : null; row != null && row.next(); ) {
                StringJoiner values = new StringJoiner(" ");
                for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
                    // getString gives null for SQL NULL, which StringJoiner writes as the text
                    // null.
                    values.add(row.getString(i));
                }
                rows.add(values.toString());
            }
        }
        return rows;
    }

    /** Create's vault: two slots; it ticks. */
    static final class Vault extends BlockEntity implements TickingBlockEntity {
        final ItemStackHandler inventory = new ItemStackHandler(2);

        Vault(BlockPos pos, BlockState state) {
            super(pos, state);
        }

        public BlockPos getPos() {
            return getBlockPos();
        }

        public String getType() {
            return "create:item_vault";
        }
    }
}
