/*
 * Holds three boolean options that load reads from a properties file when the server starts. When
 * the file is missing, load first writes one holding every default, then reads it back and sets
 * each option from its key. Options are then read through get, and the volatile field makes a
 * value set by load visible to other threads.
 */
package com.eldalio.grieflogger.config;

import com.eldalio.grieflogger.GriefLogger;

import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * The options in {@code grieflogger.properties} in the config directory, written with the defaults when missing.
 */
public final class GriefLoggerConfig {

    public static final Option logCreateInteractions = new Option("logCreateInteractions", true);
    public static final Option logCreateVaults = new Option("logCreateVaults", true);
    public static final Option logAutomatedVaultTransfers = new Option("logAutomatedVaultTransfers", false);

    /**
     * OPTIONS drives both the default file and the parse loop, so an option left out of it is
     * never written and keeps its default.
     */
    private static final List<Option> OPTIONS = List.of(logCreateInteractions, logCreateVaults, logAutomatedVaultTransfers);

    private GriefLoggerConfig() {
    }

    /** Reads the options; one that is missing keeps its default. */
    public static void load(Path directory) {
        Path file = directory.resolve(GriefLogger.MOD_ID + ".properties");
        Properties properties = new Properties();
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(directory);
                Files.write(file, OPTIONS.stream().map(option -> option.name + "=" + option.defaultValue).toList());
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        } catch (IOException e) {
            GriefLogger.LOGGER.error("Failed to read or write {}", file, e);
        }
        // This runs even after an IOException, so a failed read leaves every option at its
        // default. Boolean.parseBoolean ignores case and yields false for anything but true, so
        // "yes" gives false.
        OPTIONS.forEach(option -> option.value = Boolean.parseBoolean(
                properties.getProperty(option.name, String.valueOf(option.defaultValue)).trim()));
    }

    public static final class Option {
        private final String name;
        private final boolean defaultValue;
        private volatile boolean value;

        private Option(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public boolean get() {
            return value;
        }
    }
}
