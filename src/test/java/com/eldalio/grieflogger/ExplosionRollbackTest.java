/*
 * Sets off explosions on a live server, reads the database file with SQL and types /rollback as
 * the player to check what the mod logs and restores. The helpers use TestHost's server, level and
 * player, which are rebuilt in a new folder before each test, so every test starts with an empty
 * log.
 */
package com.eldalio.grieflogger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.model.action.BlockAction;

import java.nio.charset.StandardCharsets;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.junit.jupiter.api.Test;

class ExplosionRollbackTest extends TestHost {

    /** Stone blown up by the source, or by TNT the player lit. */
    private BlockPos blast(Entity source, int x, int z) {
        BlockPos pos = new BlockPos(x, 0, z);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // With no source, a PrimedTnt owned by the player explodes, which is how the first test
        // expects rows under the player's UUID.
        level.explode(source == null ? new PrimedTnt(level, x, 0, z, player) : source, x, 0, z, 1);
        return pos;
    }

    /** The messages the player gets for the command. */
    private String type(String command) throws InterruptedException {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        // Sleeps 10 ms and ticks once per round, for up to 500 rounds, so a reply that arrives on
        // a later tick is still caught.
        for (int i = 0; i < 500 && player.messages.isEmpty(); i++) {
            Thread.sleep(10);
            tick(1);
        }
        // List.toString adds the outer brackets seen in the assertions, and "[]" means no reply;
        // clearing keeps each call to its own command's replies.
        String messages = player.messages.toString();
        player.messages.clear();
        return messages;
    }

    private String blocks(BlockPos... positions) {
        return Arrays.stream(positions).map(level::getBlockState).toList().toString();
    }

    @Test
    void playerLitTntLogsBlocksAndChestItemsUnderThePlayer() throws Exception {
        chest(new BlockPos(0, 1, 0));
        blast(null, 0, 0);
        String user = player.getUUID() + " ";
        // SQLite's || joins count and item, so container rows fill the same two value columns as
        // block rows, e.g. "<uuid> REMOVE_ITEM 10 minecraft:diamond".
        assertEquals(List.of(user + "BREAK_BLOCK minecraft:stone", user + "BREAK_BLOCK minecraft:chest",
                user + "REMOVE_ITEM 10 minecraft:diamond", user + "REMOVE_ITEM 5 minecraft:iron_ingot"),
                sql("SELECT user, action, material FROM blocks UNION ALL SELECT user, action, count || ' ' || item FROM containers"));
    }

    @Test
    void otherSourcesAreLoggedUnderTheirNameAndAirIsNot() throws Exception {
        // Nothing was placed near 9 9 9, so this blast hits only air and must leave the blocks
        // table empty.
        level.explode(new Creeper(EntityType.CREEPER, level), 9, 9, 9, 2);
        assertEquals(List.of(), sql("SELECT * FROM blocks"));
        blast(new Creeper(EntityType.CREEPER, level), 0, 0);
        // A non-player source is expected under the name-based UUID of the UTF-8 bytes of
        // "#creeper", and the join shows the users table maps it back to that name.
        String creeper = UUID.nameUUIDFromBytes("#creeper".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(List.of(creeper + " minecraft:stone #creeper"),
                sql("SELECT user, material, name FROM blocks JOIN users ON uuid = user"));
    }

    @Test
    void rollbackRestoresBlastedBlocksAndChestItems() throws Exception {
        BlockPos chestPos = new BlockPos(0, 1, 0);
        chest(chestPos);
        BlockPos stone = blast(null, 0, 0);
        // Filters are quoted because ':' ends an unquoted string in the command parser.
        assertEquals("[[GriefLogger] Rolled back 3 changes.]", type("/rollback \"t:1h\" \"r:10\""));
        assertEquals("[minecraft:stone, minecraft:chest]", blocks(stone, chestPos));
        BaseContainerBlockEntity chest = (BaseContainerBlockEntity) level.getBlockEntity(chestPos);
        assertEquals("10 minecraft:diamond, 5 minecraft:iron_ingot", chest.getItem(0) + ", " + chest.getItem(1));
    }

    @Test
    void rollbackKeepsToItsFiltersAndToPlayers() throws Exception {
        BlockPos near = blast(null, 0, 0);
        BlockPos far = blast(null, 20, 0);
        BlockPos old = blast(null, 0, 5);
        // Pushes the z 5 blast's rows far enough back that t:1h leaves them out, so old stays air
        // at the end.
        sql("UPDATE blocks SET time = time - 7200000 WHERE z = 5");
        BlockPos builtOver = blast(null, 0, -5);
        // The hand-logged PLACE_BLOCK puts a later change on the blasted spot; the rollback still
        // leaves stone there.
        level.setBlock(builtOver, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        Services.BLOCK.insertMaterial(player.getUUID(), "minecraft:overworld", builtOver, "minecraft:chest", BlockAction.PLACE_BLOCK);

        assertEquals("[[GriefLogger] A rollback needs a time and a radius filter, e.g. \"t:1h\" \"r:10\".]", type("/rollback \"t:1h\""));
        assertEquals("[Invalid filter: x:1]", type("/rollback \"t:1h\" \"x:1\""));
        // Run from the server console: near is still air five ticks later, so this run restored
        // nothing.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/rollback \"t:1h\" \"r:10\"");
        tick(5);
        assertEquals("[minecraft:air]", blocks(near));
        // Reversed filter order is accepted; far, 20 blocks along x, and the aged old stay air.
        assertEquals("[[GriefLogger] Rolled back 2 changes.]", type("/rollback \"r:10\" \"t:1h\""));
        assertEquals("[minecraft:stone, minecraft:air, minecraft:air, minecraft:stone]", blocks(near, far, old, builtOver));
    }
}
