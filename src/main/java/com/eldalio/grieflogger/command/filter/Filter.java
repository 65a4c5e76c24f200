package com.eldalio.grieflogger.command.filter;

/**
 * A filter of the rows a command acts on.
 */
public sealed interface Filter {

    /** Rows no older than {@code millis}. */
    record Time(long millis) implements Filter {
    }

    /** Rows within {@code blocks} of the command's source on each axis. */
    record Radius(int blocks) implements Filter {
    }
}
