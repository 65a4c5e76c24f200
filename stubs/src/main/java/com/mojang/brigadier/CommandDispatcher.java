// Stand-in for Brigadier's CommandDispatcher: parses typed commands as Brigadier does, and runs them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (List<ArgumentBuilder<S, ?>> children = roots; reader.canRead(); children = node.getArguments()) {
            if (node != null) {
                reader.expect(' ');
            }
            node = next(reader, children, source, arguments);
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException(() -> "Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> next(StringReader reader, List<ArgumentBuilder<S, ?>> children, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children) {
            reader.setCursor(start);
            // Takes the first child that parses up to a space or the end, and a throw from parse
            // aborts; Brigadier tries every child and keeps the best parse.
            if (child.getRequirement().test(source) && child.parse(reader, arguments)
                    && (!reader.canRead() || reader.peek() == ' ')) {
                return child;
            }
        }
        throw new CommandSyntaxException(() -> "Unknown or incorrect command at position " + start);
    }
}
