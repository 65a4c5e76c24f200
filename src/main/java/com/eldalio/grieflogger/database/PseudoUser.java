package com.eldalio.grieflogger.database;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Non-player actors. Like explosion sources, each is stored under the UUID of its {@code #name}.
 */
public enum PseudoUser {
    CREATE("#create"),
    UNKNOWN("#unknown");

    private final String name;
    private final UUID uuid;

    PseudoUser(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUuid() {
        return uuid;
    }
}
