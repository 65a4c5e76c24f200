/*
 * Records the blocks that a server-side explosion destroys as block-break actions, and the items
 * in any container among them as item removals, all under one source. onExplosionDetonate first
 * picks that source. A player indirect source gives the player's UUID and scoreboard name.
 * Otherwise the direct source entity maps to a "#"-prefixed label, with "#explosion" as the
 * default. Before any rows refer to a non-player label, it gets a name-based UUID registered
 * through Services.USER. Each non-air affected position then gets its container rows through
 * Services.CONTAINER and one break row through Services.BLOCK.
 */
package com.eldalio.grieflogger.neoforge.event;

import com.eldalio.grieflogger.block.container.ContainerHandler;
import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.BlockAction;
import com.eldalio.grieflogger.model.action.ItemAction;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class ExplosionEvents {

    /**
     * Reads the block state and block entity at each affected position, so it relies on being
     * called while those blocks are still in the level.
     */
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        System.out.println("[GriefLogger-DEBUG] onExplosionDetonate event received!");
        Level level = event.getLevel();
        if (level.isClientSide()) {
            System.out.println("[GriefLogger-DEBUG] Event received on client side, skipping.");
            return; // Ignoruj eksplozje na Client Side
        }

        System.out.println("[GriefLogger-DEBUG] Start of processing explosion on server side.");
        Explosion explosion = event.getExplosion();
        List<BlockPos> affectedBlocks = event.getAffectedBlocks();
        System.out.println("[GriefLogger-DEBUG] Explosion: " + explosion + ", affected blocks count: " + affectedBlocks.size());

        if (affectedBlocks.isEmpty()) {
            System.out.println("[GriefLogger-DEBUG] Affected blocks list is empty, nothing to log.");
            return;
        }
        
        // Kept when there is neither a player indirect source nor any direct source entity.
        String name = "#explosion";
        UUID uuid = null;

        Entity directSource = explosion.getDirectSourceEntity();
        LivingEntity indirectSource = explosion.getIndirectSourceEntity();
        System.out.println("[GriefLogger-DEBUG] Determining source of explosion - directSource: " + directSource + ", indirectSource: " + indirectSource);

        // A player as the indirect source (e.g. whoever lit the TNT) takes precedence, so the
        // blast is logged under that player; otherwise the direct source names it.
        if (indirectSource instanceof ServerPlayer player) {
            uuid = player.getUUID();
            name = player.getScoreboardName();
        } else if (directSource != null) {
            if (directSource instanceof PrimedTnt || directSource instanceof MinecartTNT) {
                name = "#tnt";
            } else if (directSource instanceof Creeper) {
                name = "#creeper";
            } else if (directSource instanceof EnderDragon) {
                name = "#enderdragon";
            } else if (directSource instanceof WitherBoss || directSource instanceof WitherSkull) {
                name = "#wither";
            } else if (directSource instanceof EndCrystal) {
                name = "#end_crystal";
            } else {
                // Fallback for entity types not matched above. For example, the id
                // "minecraft:fireball" has the path "fireball" and gives "#fireball". The
                // namespace is dropped, so types from different namespaces that share a path share
                // one label and one UUID.
                ResourceLocation directSourceType = BuiltInRegistries.ENTITY_TYPE.getKey(directSource.getType());
                if (directSourceType != null) {
                    String path = directSourceType.getPath();
                    // Gives registry-derived labels the same "#" form as the fixed labels, without
                    // doubling a leading "#".
                    name = path.startsWith("#") ? path : "#" + path;
                }
            }
        }

        System.out.println("[GriefLogger-DEBUG] Resulting source name: " + name + ", uuid: " + uuid);

        if (uuid == null) {
            // nameUUIDFromBytes is deterministic, so a label such as "#creeper" maps to the same
            // UUID on every explosion and every restart. insertOrUpdateName then ties the label to
            // that UUID before any block or container rows use it.
            uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            System.out.println("[GriefLogger-DEBUG] Generated UUID from name: " + uuid);
            Services.USER.insertOrUpdateName(uuid, name);
        }

        // The lambda below may only capture an effectively final variable, and uuid is reassigned
        // above.
        UUID finalUuid = uuid;
        // A dimension id string such as "minecraft:overworld" is what Services.BLOCK takes, while
        // Services.CONTAINER takes the Level itself.
        String levelName = level.dimension().location().toString();

        System.out.println("[GriefLogger-DEBUG] Starting iteration over " + affectedBlocks.size() + " affected blocks...");
        int loggedBlocksCount = 0;

        for (BlockPos pos : affectedBlocks) {
            BlockState state = level.getBlockState(pos);
            // An air position loses nothing, so it writes no rows and is not counted.
            if (state.isAir()) continue;

            ResourceLocation materialLocation = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // With a null key, the position gets neither container rows nor a break row.
            if (materialLocation != null) {
                System.out.println("[GriefLogger-DEBUG] Iterating block at " + pos + " - block: " + materialLocation);
                // Logowanie zawartości kontenera wybuchającego bloku
                if (state.hasBlockEntity()) {
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    if (blockEntity != null) {
                        System.out.println("[GriefLogger-DEBUG] Block has entity at " + pos + ", checking container contents...");
                        // The Optional is empty when ContainerHandler finds no container for this
                        // block entity. For a container, its item rows are written before the
                        // break row for the same position.
                        ContainerHandler.getContainer(blockEntity).ifPresent(container -> {
                            List<SimpleItemStack> itemStacks = ContainerHandler.getContainerItems(container);
                            // An empty container writes no item rows, but its block break is still
                            // logged.
                            if (!itemStacks.isEmpty()) {
                                System.out.println("[GriefLogger-DEBUG] Logging container items removal at " + pos);
                                Services.CONTAINER.insertList(finalUuid, level, pos, itemStacks, ItemAction.REMOVE_ITEM);
                            }
                        });
                    }
                }

                System.out.println("[GriefLogger-DEBUG] Writing block break to database at " + pos + " - block: " + materialLocation);
                // The full registry id, for example "minecraft:chest", is stored. The count only
                // includes positions that reach this line.
                Services.BLOCK.insertMaterial(finalUuid, levelName, pos, materialLocation.toString(), BlockAction.BREAK_BLOCK);
                loggedBlocksCount++;
            }
        }
        System.out.println("[GriefLogger-DEBUG] Explosion logging finished. Total logged blocks: " + loggedBlocksCount);
    }
}
