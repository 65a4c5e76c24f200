/*
 * Tests vault logging against the TestHost's level, player, tick and start, reading results back
 * with SQL. The cases cover interaction rows switched by logCreateInteractions, player transfers
 * summed into one row on the tick flush, and automated, suppressed and oversized transfers. They
 * also cover the platform item-handler helpers and block-state serialization.
 */
package com.eldalio.grieflogger;

import static com.eldalio.grieflogger.GriefLoggerExpectPlatform.*;
import static com.eldalio.grieflogger.block.container.vault.VaultActorContext.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eldalio.grieflogger.block.BlockStates;
import com.eldalio.grieflogger.block.container.vault.*;
import com.eldalio.grieflogger.database.PseudoUser;
import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.ItemAction;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class CreateVaultTest extends TestHost {

    /**
     * x is 3, which is why the queries expect 3 in x and source_x.
     */
    private static final BlockPos VAULT_POS = new BlockPos(3, 0, 0);

    private void record(int count) {
        // Logs an add of count diamonds at the vault; the stack's count and the amount moved are
        // the same value.
        VaultTransferBuffer.record(level, VAULT_POS, ItemAction.ADD_ITEM, new ItemStack(Items.DIAMOND, count), count);
    }

    @Test
    void configurationPacketWritesAnInteractionRowWhenTheOptionIsOn() throws Exception {
        level.setBlock(VAULT_POS, VAULT.defaultBlockState(), Block.UPDATE_ALL);
        CreateInteractionLogger.onConfigurationPacket(player, VAULT_POS);
        assertEquals(List.of(player.getUUID() + " INTERACT_BLOCK create:item_vault 3"), sql("SELECT user, action, material, x FROM blocks"));
        // After restarting with the option off, the same packet must leave the blocks table empty.
        start("logCreateInteractions=false");
        level.setBlock(VAULT_POS, VAULT.defaultBlockState(), Block.UPDATE_ALL);
        CreateInteractionLogger.onConfigurationPacket(player, VAULT_POS);
        assertEquals(List.of(), sql("SELECT * FROM blocks"));
    }

    @Test
    void playerTransfersAreSummedIntoOneRowOnTheTickFlush() throws Exception {
        beginPlayer(player.getUUID());
        record(10);
        record(6);
        endPlayer();
        // GriefLogger flushes every 20 ticks, one second. The 10 and 6 share a player, position
        // and item, so they are summed into one row of 16. substr(level, 11) drops the ten
        // characters of "minecraft:" to leave "overworld".
        tick(20);
        assertEquals(List.of(player.getUUID() + " ADD_ITEM minecraft:diamond 16 overworld 3"),
                sql("SELECT user, action, item, count, substr(level, 11), x FROM containers"));
    }

    @Test
    void automatedSuppressedAndOversizedTransfers() throws Exception {
        // Runs once with automated logging off and once with it on. The expected rows hold a
        // single CREATE row of 3 from the vault at x 3.
        for (String automated : List.of("false", "true")) {
            start("logAutomatedVaultTransfers=" + automated);
            level.setBlock(VAULT_POS, VAULT.defaultBlockState(), Block.UPDATE_ALL);
            Thread world = new Thread(() -> {
                tick(1);
                // While the vault's block entity is set as ticking, the record is credited to the
                // CREATE pseudo user with the vault as its source; clearTicking ends that.
                setTicking((TickingBlockEntity) level.getBlockEntity(VAULT_POS));
                record(3);
                clearTicking();
            });
            world.start();
            world.join();
        }
        beginPlayer(player.getUUID());
        // The record between suppress and resume is expected to write no row, so no count of 7
        // appears.
        suppress();
        record(7);
        resume();
        // MAX_VALUE and 2 are expected as two separate rows rather than one summed row, since
        // their sum does not fit in an int.
        record(Integer.MAX_VALUE);
        record(2);
        endPlayer();
        tick(20);
        assertEquals(List.of(PseudoUser.CREATE.getUuid() + " 3 create:item_vault 3",
                player.getUUID() + " " + Integer.MAX_VALUE + " null null", player.getUUID() + " 2 null null"),
                sql("SELECT user, count, source_type, source_x FROM containers"));
    }

    @Test
    void vaultItemHandlerInsertsListsAndExtractsMatchingItems() {
        level.setBlock(VAULT_POS, VAULT.defaultBlockState(), Block.UPDATE_ALL);
        Object handler = getVaultBlockInventory(level.getBlockEntity(VAULT_POS));
        assertSame(handler, getItemVaultItemHandler(level, VAULT_POS));
        assertEquals(100, insertIntoItemHandler(handler, new ItemStack(Items.DIAMOND, 100)));
        assertEquals(28, insertIntoItemHandler(handler, new ItemStack(Items.DIAMOND, 64)));
        assertEquals(List.of(64, 64), getVaultItemHandlerItems(handler).stream().map(SimpleItemStack::getCount).toList());
        ItemStack named = new ItemStack(Items.DIAMOND, 1);
        named.applyComponents(new DataComponentPatch(TagParser.parseTag("{\"minecraft:custom_name\":\"Shiny\"}")));
        // The named stack's components differ from the stored diamonds, so nothing matches and
        // nothing is taken.
        assertEquals(0, extractFromItemHandler(handler, named, 70));
        assertEquals(70, extractFromItemHandler(handler, new ItemStack(Items.DIAMOND, 1), 70));
    }

    @Test
    void blockStatesKeepOnlyReadableNonDefaultStates() {
        // Age 5 is not the default, so it survives the round trip. The default state serializes to
        // null, and unreadable text deserializes to null and describes as "".
        BlockState ripe = Blocks.WHEAT.defaultBlockState().setValue("age", "5");
        assertEquals(ripe, BlockStates.deserialize(level, BlockStates.serialize(ripe)));
        assertEquals("[age=5]", BlockStates.describe(BlockStates.serialize(ripe)));
        assertNull(BlockStates.serialize(Blocks.WHEAT.defaultBlockState()));
        assertNull(BlockStates.deserialize(level, "not nbt"));
        assertEquals("", BlockStates.describe("not nbt"));
    }
}
