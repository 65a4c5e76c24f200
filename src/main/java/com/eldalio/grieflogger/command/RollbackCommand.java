/*
 * Implements an operator-only rollback command that reverts logged block and container changes
 * matching one to five filters, of which a time filter and a radius filter are required.
 * getCommand builds the Brigadier tree and hands each parsed filter list to rollback, which checks
 * the caller and then gives ThreadManager.submit a query step and a result step. The query step
 * gathers block and container history from the services. The result step writes one target block
 * state per position, then nets the logged item moves per container, rewrites each changed
 * container and reports the combined count.
 */
package com.eldalio.grieflogger.command;

import com.eldalio.grieflogger.GriefLogger;
import com.eldalio.grieflogger.command.argument.FilterArgument;
import com.eldalio.grieflogger.command.filter.FilterList;
import com.eldalio.grieflogger.database.service.Services;
import com.eldalio.grieflogger.model.SimpleItemStack;
import com.eldalio.grieflogger.model.action.BlockAction;
import com.eldalio.grieflogger.model.action.ItemAction;
import com.eldalio.grieflogger.model.history.BlockHistory;
import com.eldalio.grieflogger.model.history.ContainerHistory;
import com.eldalio.grieflogger.model.history.IHistory;
import com.eldalio.grieflogger.player.GriefLoggerServerPlayer;
import com.eldalio.grieflogger.thread.ThreadManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no state of its own, so each execution works only on its own source and filter list.
 */
public class RollbackCommand implements ICommand {

    @Override
    public LiteralArgumentBuilder<CommandSourceStack> getCommand() {
        // Requires permission level Commands.LEVEL_GAMEMASTERS. Every argument after the first is
        // optional, and each level has its own executes, so typing two filters runs with a
        // two-element FilterList; all five levels take suggestions from a fresh FilterArgument.
        return Commands.literal("rollback").requires((source) -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("filter1", StringArgumentType.string()).suggests(
                        (context, builder) -> new FilterArgument().listSuggestions(context, builder))
                        .then(Commands.argument("filter2", StringArgumentType.string()).suggests(
                                        (context, builder) -> new FilterArgument().listSuggestions(context, builder))
                                .then(Commands.argument("filter3", StringArgumentType.string()).suggests(
                                                (context, builder) -> new FilterArgument().listSuggestions(context, builder))
                                        .then(Commands.argument("filter4", StringArgumentType.string()).suggests(
                                                        (context, builder) -> new FilterArgument().listSuggestions(context, builder))
                                                .then(Commands.argument("filter5", StringArgumentType.string()).suggests(
                                                                (context, builder) -> new FilterArgument().listSuggestions(context, builder))
                                                        .executes(context -> rollback(context.getSource(), new FilterList(List.of(
                                                                FilterArgument.getFilter(context, "filter1"),
                                                                FilterArgument.getFilter(context, "filter2"),
                                                                FilterArgument.getFilter(context, "filter3"),
                                                                FilterArgument.getFilter(context, "filter4"),
                                                                FilterArgument.getFilter(context, "filter5")
                                                        ), context.getSource()))))
                                                .executes(context -> rollback(context.getSource(), new FilterList(List.of(
                                                        FilterArgument.getFilter(context, "filter1"),
                                                        FilterArgument.getFilter(context, "filter2"),
                                                        FilterArgument.getFilter(context, "filter3"),
                                                        FilterArgument.getFilter(context, "filter4")
                                                ), context.getSource()))))
                                        .executes(context -> rollback(context.getSource(), new FilterList(List.of(
                                                FilterArgument.getFilter(context, "filter1"),
                                                FilterArgument.getFilter(context, "filter2"),
                                                FilterArgument.getFilter(context, "filter3")
                                        ), context.getSource()))))
                                .executes(context -> rollback(context.getSource(), new FilterList(List.of(
                                        FilterArgument.getFilter(context, "filter1"),
                                        FilterArgument.getFilter(context, "filter2")
                                ), context.getSource()))))
                        .executes(context -> rollback(context.getSource(), new FilterList(List.of(
                                FilterArgument.getFilter(context, "filter1")
                        ), context.getSource()))));
    }

    /**
     * Both failure branches and the normal path return 1, so the Brigadier result does not tell
     * success from failure; outcomes reach the user only through messages.
     */
    private static int rollback(CommandSourceStack source, FilterList filterList) {
        // getPlayer yields null for non-player sources, and instanceof is false for null, so
        // console and command-block callers are rejected here too.
        if (!(source.getPlayer() instanceof GriefLoggerServerPlayer)) {
            source.sendFailure(GriefLogger.themedLiteral("This command can only be executed by a player."));
            return 1;
        }

        // Both the time and the radius filter must be present; the other filter slots may hold any
        // other kind of filter or be left out.
        if (filterList.getTimeFilter().isEmpty() || filterList.getRadiusFilter().isEmpty()) {
            source.sendFailure(GriefLogger.translate("rollback.missing_filters", GriefLogger.getName()));
            return 1;
        }

        // The first lambda only produces the history list, and the second consumes it; every world
        // read and write happens in the second.
        ThreadManager.submit(
                () -> {

                    // Block entries come first and container entries after them; each pass below
                    // picks out its own type, but the order within the block entries decides which
                    // change wins at a position.
                    List<IHistory> blockHistory = Services.BLOCK.getRollbackBlockHistory(source.getLevel(), filterList);
                    List<IHistory> containerHistory = Services.CONTAINER.getRollbackContainerHistory(source.getLevel(), filterList);
                    List<IHistory> combined = new ArrayList<>();
                    combined.addAll(blockHistory);
                    combined.addAll(containerHistory);
                    return combined;
                },
                filteredHistory -> {
                    // An empty result sends a failure message, changes nothing and writes no log
                    // line.
                    if (filteredHistory.isEmpty()) {
                        source.sendFailure(GriefLogger.translate("rollback.no_results", GriefLogger.getName()));
                        return;
                    }

                    // Keyed by block position, so at most one state is written per position even
                    // when the history holds several changes there.
                    Map<BlockPos, BlockState> rollbackChanges = new HashMap<>();

                    // Only the first recorded change per position is kept
                    for (IHistory history : filteredHistory) {
                        if (history instanceof BlockHistory blockHistory) {
                            // The int casts truncate toward zero, so a fractional coordinate such
                            // as -3.7 would become -3 rather than -4; whole-number coordinates
                            // pass through unchanged.
                            BlockPos pos = new BlockPos(
                                    (int) blockHistory.getPosition().x(),
                                    (int) blockHistory.getPosition().y(),
                                    (int) blockHistory.getPosition().z()
                            );

                            BlockState targetState = null;

                            // A broken block comes back as its type's default state, so properties
                            // such as facing or slab type that the original block had are not
                            // restored.
                            if (blockHistory.getAction() == BlockAction.BREAK_BLOCK) {
                                ResourceLocation loc = ResourceLocation.parse(blockHistory.getMaterial());
                                Block block = BuiltInRegistries.BLOCK.get(loc);
                                // A material that resolves to air leaves targetState null, so the
                                // entry is skipped and does not stop a later entry for the same
                                // position from being kept.
                                if (block != Blocks.AIR) {
                                    targetState = block.defaultBlockState();
                                }
                            } else if (blockHistory.getAction() == BlockAction.PLACE_BLOCK) {
                                // A placed block is undone by setting air; actions other than
                                // break and place leave targetState null and are ignored.
                                targetState = Blocks.AIR.defaultBlockState();
                            }

                            if (targetState != null) {
                                rollbackChanges.putIfAbsent(pos, targetState);
                            }
                        }
                    }

                    // Counts only the positions whose state actually changed; because a HashMap is
                    // iterated, the order of writes between positions is unspecified.
                    int rolledBackCount = 0;
                    for (Map.Entry<BlockPos, BlockState> entry : rollbackChanges.entrySet()) {
                        BlockPos pos = entry.getKey();
                        BlockState targetState = entry.getValue();

                        BlockState currentState = source.getLevel().getBlockState(pos);
                        // Positions already in the target state are neither set nor counted.
                        // UPDATE_ALL updates neighbours and sends the change to clients.
                        if (!currentState.equals(targetState)) {
                            source.getLevel().setBlock(pos, targetState, Block.UPDATE_ALL);
                            rolledBackCount++;
                        }
                    }

                    // Maps each container position to net item deltas, positive for items to put
                    // back and negative for items to take out. Example: remove 10, then add 4 of
                    // the same stack, gives +6.
                    Map<BlockPos, List<SimpleItemStack>> containerNetDeltas = new HashMap<>();

                    for (IHistory history : filteredHistory) {
                        if (history instanceof ContainerHistory containerHistory) {
                            ItemAction itemAction = containerHistory.getAction();
                            // Entries without an action are skipped before their position or stack
                            // is read.
                            if (itemAction == null) continue;

                            BlockPos pos = new BlockPos(
                                    (int) containerHistory.getPosition().x(),
                                    (int) containerHistory.getPosition().y(),
                                    (int) containerHistory.getPosition().z()
                            );

                            SimpleItemStack logged = containerHistory.getItemStack();
                            // Removed items are put back, added items are taken out
                            int delta = 0;
                            // Any action other than add or remove continues before computeIfAbsent
                            // runs, so only positions with add or remove entries get a list.
                            if (itemAction == ItemAction.REMOVE_ITEM) {
                                delta = logged.getCount();
                            } else if (itemAction == ItemAction.ADD_ITEM) {
                                delta = -logged.getCount();
                            } else {
                                continue;
                            }

                            List<SimpleItemStack> netList = containerNetDeltas.computeIfAbsent(pos, k -> new ArrayList<>());

                            SimpleItemStack existing = netList.stream()
                                    .filter(logged::equals)
                                    .findFirst()
                                    .orElse(null);

                            if (existing != null) {
                                existing.addCount(delta);
                            } else {
                                // The new SimpleItemStack carries the running delta, so later
                                // addCount calls change this list entry and not the logged history
                                // object.
                                netList.add(new SimpleItemStack(logged.getItem(), delta, logged.getTag()));
                            }
                        }
                    }

                    int containersRolledBack = 0;

                    for (Map.Entry<BlockPos, List<SimpleItemStack>> posEntry : containerNetDeltas.entrySet()) {
                        BlockPos pos = posEntry.getKey();
                        // A position whose block entity is no longer a BaseContainerBlockEntity,
                        // for example one that is now air, is skipped and its deltas are
                        // discarded.
                        BlockEntity blockEntity = source.getLevel().getBlockEntity(pos);

                        if (blockEntity instanceof BaseContainerBlockEntity container) {
                            // Current contents are merged across slots, adding counts for stacks
                            // that are equal under SimpleItemStack.equals, so the deltas apply to
                            // per-stack totals.
                            List<SimpleItemStack> currentItems = new ArrayList<>();
                            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                                ItemStack stack = container.getItem(slot);
                                if (!stack.isEmpty()) {
                                    SimpleItemStack cur = new SimpleItemStack(stack.getItem(), stack.getCount(), stack.getComponentsPatch());
                                    SimpleItemStack found = currentItems.stream().filter(cur::equals).findFirst().orElse(null);
                                    if (found != null) {
                                        found.addCount(stack.getCount());
                                    } else {
                                        currentItems.add(cur);
                                    }
                                }
                            }

                            boolean changed = false;
                            for (SimpleItemStack deltaEntry : posEntry.getValue()) {
                                int delta = deltaEntry.getCount();
                                // A zero net delta, such as equal amounts added and later removed,
                                // needs no change.
                                if (delta == 0) continue;
                                SimpleItemStack match = currentItems.stream()
                                        .filter(deltaEntry::equals)
                                        .findFirst()
                                        .orElse(null);

                                if (match != null) {
                                    int newCount = match.getCount() + delta;
                                    // A container holding 20 of a stack with a delta of -25 ends
                                    // with none of it rather than a negative count.
                                    if (newCount <= 0) {
                                        currentItems.remove(match);
                                    } else {
                                        match.setCount(newCount);
                                    }
                                    changed = true;
                                } else {
                                    // A negative delta with no matching stack is dropped because
                                    // there is nothing to take out; a positive one adds a new
                                    // entry.
                                    if (delta > 0) {
                                        currentItems.add(new SimpleItemStack(deltaEntry.getItem(), delta, deltaEntry.getTag()));
                                        changed = true;
                                    }
                                }
                            }

                            // A container whose deltas changed nothing is never cleared, so its
                            // slot layout stays exactly as it was.
                            if (!changed) continue;

                            // Clearing and refilling packs the contents from slot 0 onward, so
                            // untouched items do not keep their original slots.
                            container.clearContent();

                            // Refill the container, splitting counts into stacks of at most the item's max size
                            int slot = 0;
                            for (SimpleItemStack item : currentItems) {
                                // Once every slot is used, any remaining entries and leftover
                                // counts are not placed.
                                if (slot >= container.getContainerSize()) break;
                                int remaining = item.getCount();
                                if (remaining <= 0) continue;
                                while (remaining > 0 && slot < container.getContainerSize()) {
                                    // Splits by the item's default max stack size; for example,
                                    // 100 of an item whose default is 64 fills one slot with 64
                                    // and the next with 36.
                                    int stackSize = Math.min(remaining, item.getItem().getDefaultMaxStackSize());
                                    // The stored stack data is rebuilt through toItemStack, and
                                    // only its count is replaced.
                                    ItemStack restored = item.toItemStack().copyWithCount(stackSize);
                                    container.setItem(slot, restored);
                                    remaining -= stackSize;
                                    slot++;
                                }
                            }
                            // setChanged marks the block entity as modified so that the new
                            // contents are saved.
                            container.setChanged();
                            containersRolledBack++;
                        }
                    }

                    // Both counters are reassigned above, so they are not effectively final; these
                    // copies let the sendSuccess supplier capture them.
                    int finalRolledBackCount = rolledBackCount;
                    int finalContainersRolledBack = containersRolledBack;
                    GriefLogger.LOGGER.info("Rolled back {} blocks and {} container interactions for player {}", finalRolledBackCount, finalContainersRolledBack, source.getTextName());
                    // The reported total adds changed blocks and rewritten containers, not item
                    // counts; the true flag lets the message also be broadcast to other operators.
                    source.sendSuccess(() -> GriefLogger.translate("rollback.success", GriefLogger.getName(), finalRolledBackCount + finalContainersRolledBack), true);
                }
        );

        // Returned right after the work is handed to ThreadManager.submit, whatever is later found
        // or changed.
        return 1;
    }
}
