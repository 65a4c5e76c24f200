/*
 * Each command gives back a Brigadier literal builder, which GriefLogger registers with the
 * dispatcher.
 */
package com.eldalio.grieflogger.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;

/**
 * A command the mod registers.
 */
public interface ICommand {

    LiteralArgumentBuilder<CommandSourceStack> getCommand();
}
