package com.eldalio.grieflogger.command.argument;

import com.eldalio.grieflogger.command.filter.Filter;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * The filters a command takes as string arguments: {@code t:<n><s|m|h|d|w>} and {@code r:<blocks>}.
 */
public class FilterArgument {

    private static final DynamicCommandExceptionType INVALID_FILTER =
            new DynamicCommandExceptionType(filter -> Component.literal("Invalid filter: " + filter));
    private static final Map<Character, Long> TIME_UNITS = Map.of(
            's', 1_000L, 'm', 60_000L, 'h', 3_600_000L, 'd', 86_400_000L, 'w', 604_800_000L);

    /** @throws CommandSyntaxException for an unknown key or a bad value. */
    public static Filter getFilter(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String filter = StringArgumentType.getString(context, name);
        String value = filter.substring(Math.min(2, filter.length()));
        try {
            if (filter.startsWith("t:")) {
                Long unit = TIME_UNITS.get(value.charAt(value.length() - 1));
                long amount = Long.parseLong(value.substring(0, value.length() - 1));
                if (unit != null && amount >= 0) {
                    return new Filter.Time(amount * unit);
                }
            } else if (filter.startsWith("r:")) {
                int radius = Integer.parseInt(value);
                if (radius >= 0) {
                    return new Filter.Radius(radius);
                }
            }
        } catch (RuntimeException e) {
            // A value that doesn't parse is a syntax error, as an unknown key is.
        }
        throw INVALID_FILTER.create(filter);
    }

    /** Suggests the filter keys that start with what is typed. */
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().replace("\"", "");
        Stream.of("t:", "r:").filter(key -> key.startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
