/*
 * Stores block and container changes in one SQLite file and reads them back for rollbacks. open
 * must run before any service call. Every method that touches the shared connection is
 * synchronized on the class, so statements never interleave. Writes go through update as one
 * batched transaction per call. Reads go through rollbackQuery, which turns a command's time and
 * radius filters into a box query.
 */
package com.eldalio.grieflogger.database.service;

import com.eldalio.grieflogger.GriefLogger;
import com.eldalio.grieflogger.block.container.vault.VaultLogEntry;
import com.eldalio.grieflogger.command.filter.FilterList;
import com.eldalio.grieflogger.database.PseudoUser;
import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.*;
import com.eldalio.grieflogger.model.history.*;

import java.nio.file.Path;
import java.sql.*;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The database services. They share one SQLite connection, open while the server runs, whose use is serialized.
 */
public final class Services {

    /**
     * The three service objects hold no state of their own; all use the class's connection.
     */
    public static final BlockService BLOCK = new BlockService();
    public static final ContainerService CONTAINER = new ContainerService();
    public static final UserService USER = new UserService();

    /** Rows of a level since a time, in a box around the command's source; oldest first. */
    private static final String ROLLBACK_WHERE = " WHERE level = ? AND time >= ? AND x BETWEEN ? AND ?"
            + " AND y BETWEEN ? AND ? AND z BETWEEN ? AND ? ORDER BY time, rowid";

    /**
     * Null until open runs. close leaves the closed connection here, so a later call fails with an
     * SQLException, which update and rollbackQuery log.
     */
    private static Connection connection;

    private Services() {
    }

    /** Opens the database file, creates its tables and writes the pseudo users. */
    public static synchronized void open(Path file) {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file);
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS users (uuid TEXT PRIMARY KEY, name TEXT)");
                // Rows have no key column, so the rollback query orders rows with equal times by
                // rowid, which follows insertion order.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS blocks (time INTEGER, user TEXT, level TEXT,"
                        + " x INTEGER, y INTEGER, z INTEGER, material TEXT, action TEXT)");
                // The source columns are null for rows from insertList, which passes no source
                // type or position.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS containers (time INTEGER, user TEXT, level TEXT,"
                        + " x INTEGER, y INTEGER, z INTEGER, item TEXT, count INTEGER, data TEXT, action TEXT,"
                        + " source_type TEXT, source_x INTEGER, source_y INTEGER, source_z INTEGER)");
            }
        } catch (SQLException e) {
            // Rethrown unchecked with the file name, so the caller does not carry on without a
            // connection.
            throw new IllegalStateException("Failed to open the database " + file, e);
        }
        for (PseudoUser user : PseudoUser.values()) {
            // Runs after the tables exist. The upsert lets each open rewrite the pseudo users'
            // rows without duplicating them.
            USER.insertOrUpdateName(user.getUuid(), user.getName());
        }
    }

    public static synchronized void close() {
        try {
            // Only logged, and it is not rethrown; GriefLogger calls this on server stop, after
            // the last vault flush.
            connection.close();
        } catch (SQLException e) {
            GriefLogger.LOGGER.error("Failed to close the database", e);
        }
    }

    /** Runs the statement once for each row of parameters, all in one transaction. */
    private static synchronized void update(String sql, List<Object[]> rows) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // Turning off auto-commit makes the whole batch one transaction, so rows are committed
            // together or not at all.
            connection.setAutoCommit(false);
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    // Parameters bind by position from 1, so each array must follow the
                    // placeholders' order.
                    statement.setObject(i + 1, row[i]);
                }
                statement.addBatch();
            }
            statement.executeBatch();
            connection.commit();
        } catch (SQLException e) {
            // A failed write is only logged, so callers cannot tell that their rows were lost.
            GriefLogger.LOGGER.error("Failed to write to the database", e);
        } finally {
            try {
                // Runs on every path: after a commit there is nothing to undo, and after a failure
                // it drops any partial batch. Auto-commit is then restored for later statements.
                connection.rollback();
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                GriefLogger.LOGGER.error("Failed to end a database transaction", e);
            }
        }
    }

    private static synchronized <T> List<T> rollbackQuery(String select, ServerLevel level, FilterList filters, Row<T> row) {
        // Both a radius and a time filter must be present. A missing one throws
        // NoSuchElementException here, before the try, so it reaches the caller instead of being
        // logged.
        int radius = filters.getRadiusFilter().orElseThrow().blocks();
        Vec3 center = filters.getSource().getPosition();
        // Flooring picks the block the source stands in: x = -0.5 gives -1, where a cast would
        // give 0.
        int x = (int) Math.floor(center.x());
        int y = (int) Math.floor(center.y());
        int z = (int) Math.floor(center.z());
        // Example: radius 5 at block (10, 64, -3) gives x 5 to 15, y 59 to 69 and z -8 to 2, all
        // inclusive through BETWEEN. The time bound is now minus the filter, so t:1h keeps rows
        // from the last 3,600,000 ms.
        Object[] parameters = {level.dimension().location().toString(),
                System.currentTimeMillis() - filters.getTimeFilter().orElseThrow().millis(),
                x - radius, x + radius, y - radius, y + radius, z - radius, z + radius};
        List<T> result = new ArrayList<>();
        try (PreparedStatement statement = connection.prepareStatement(select + ROLLBACK_WHERE)) {
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    // Each select passed in lists x, y and z first, read as ints into the Vec3, so
                    // a row reader's own columns start at index 4.
                    result.add(row.read(resultSet, new Vec3(resultSet.getInt(1), resultSet.getInt(2), resultSet.getInt(3))));
                }
            }
        } catch (Exception e) {
            // This also catches errors from the row reader, such as an unknown action name or
            // unparseable data. One bad row then ends the read, and the rows read before it are
            // still returned.
            GriefLogger.LOGGER.error("Failed to read from the database", e);
        }
        return result;
    }

    /** Reads one result row, whose first three columns are its position. */
    private interface Row<T> {
        T read(ResultSet resultSet, Vec3 position) throws Exception;
    }

    public static final class BlockService {

        public void insertMaterial(UUID user, String levelName, BlockPos pos, String material, BlockAction action) {
            // The time is taken when the row is written. The action is stored by enum name, which
            // getRollbackBlockHistory turns back with valueOf.
            update("INSERT INTO blocks (time, user, level, x, y, z, material, action) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    List.<Object[]>of(new Object[] {System.currentTimeMillis(), user.toString(), levelName,
                            pos.getX(), pos.getY(), pos.getZ(), material, action.name()}));
        }

        public List<IHistory> getRollbackBlockHistory(ServerLevel level, FilterList filters) {
            return rollbackQuery("SELECT x, y, z, material, action FROM blocks", level, filters,
                    (row, position) -> new BlockHistory(position, row.getString(4), BlockAction.valueOf(row.getString(5))));
        }
    }

    /** Container changes; an item is stored as its id, its count, and its data saved with its components. */
    public static final class ContainerService {

        private static final String INSERT = "INSERT INTO containers (time, user, level, x, y, z, item, count, data,"
                + " action, source_type, source_x, source_y, source_z) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        public void insertList(UUID user, Level level, BlockPos pos, List<SimpleItemStack> items, ItemAction action) {
            // All items share one timestamp and position and are written in one transaction; an
            // empty list writes no rows.
            long time = System.currentTimeMillis();
            String levelName = level.dimension().location().toString();
            // VaultLogEntry serves as the row carrier here, with a null source type and position.
            insert(level, items.stream().map(item -> new VaultLogEntry(time, user, levelName, pos.getX(), pos.getY(), pos.getZ(),
                    item, action, null, null)).toList());
        }

        /** Writes buffered vault transfers; the level serves only as a registry holder. */
        public void insertVaultEntries(ServerLevel level, List<VaultLogEntry> entries) {
            insert(level, entries);
        }

        public List<IHistory> getRollbackContainerHistory(ServerLevel level, FilterList filters) {
            return rollbackQuery("SELECT x, y, z, data, count, action FROM containers", level, filters, (row, position) -> {
                // The stack is rebuilt from the saved data column, but the count comes from the
                // count column. A TagParser error thrown here is caught by rollbackQuery.
                ItemStack stack = ItemStack.parseOptional(level.registryAccess(), TagParser.parseTag(row.getString(4)));
                return new ContainerHistory(position, new SimpleItemStack(stack.getItem(), row.getInt(5),
                        stack.getComponentsPatch()), ItemAction.valueOf(row.getString(6)));
            });
        }

        private static void insert(Level registries, List<VaultLogEntry> entries) {
            // Each entry gives its item's registry id, its count, and the whole stack saved as
            // text using the level's registries. The three source coordinates are null when
            // sourcePos is null.
            update(INSERT, entries.stream().map(entry -> {
                BlockPos source = entry.sourcePos();
                return new Object[] {entry.time(), entry.actor().toString(), entry.levelName(), entry.x(), entry.y(), entry.z(),
                        String.valueOf(BuiltInRegistries.ITEM.getKey(entry.item().getItem())), entry.item().getCount(),
                        entry.item().toItemStack().save(registries.registryAccess()).toString(), entry.action().name(),
                        entry.sourceType(), source == null ? null : source.getX(), source == null ? null : source.getY(),
                        source == null ? null : source.getZ()};
            }).toList());
        }
    }

    public static final class UserService {

        public void insertOrUpdateName(UUID uuid, String name) {
            // On an existing uuid the stored name is replaced, so the table keeps the last name
            // written.
            update("INSERT INTO users (uuid, name) VALUES (?, ?) ON CONFLICT (uuid) DO UPDATE SET name = excluded.name",
                    List.<Object[]>of(new Object[] {uuid.toString(), name}));
        }
    }
}
