package com.eldalio.grieflogger.command.filter;

import java.util.*;

import net.minecraft.commands.CommandSourceStack;

/**
 * The filters given to a command, with the source they are relative to. The first filter of a kind counts.
 */
public class FilterList {

    private final List<Filter> filters;
    private final CommandSourceStack source;

    public FilterList(List<Filter> filters, CommandSourceStack source) {
        this.filters = filters;
        this.source = source;
    }

    public Optional<Filter.Time> getTimeFilter() {
        return find(Filter.Time.class);
    }

    public Optional<Filter.Radius> getRadiusFilter() {
        return find(Filter.Radius.class);
    }

    public CommandSourceStack getSource() {
        return source;
    }

    private <T extends Filter> Optional<T> find(Class<T> type) {
        return filters.stream().filter(type::isInstance).map(type::cast).findFirst();
    }
}
