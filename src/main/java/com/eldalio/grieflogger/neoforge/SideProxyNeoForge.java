/*
 * Runs side-specific startup. The base constructor always runs first through the implicit super
 * call; then Server calls GriefLogger.init while Client only prints a message, so shared
 * initialization happens only where the server proxy is created.
 */
package com.eldalio.grieflogger.neoforge;

import com.eldalio.grieflogger.GriefLogger;

public class SideProxyNeoForge {

    SideProxyNeoForge() {
        System.out.println("[GriefLogger-DEBUG] SideProxyNeoForge base constructor called");
    }

    public static class Server extends SideProxyNeoForge {
        Server() {
            System.out.println("[GriefLogger-DEBUG] SideProxyNeoForge.Server constructor started");
            GriefLogger.init();
            System.out.println("[GriefLogger-DEBUG] SideProxyNeoForge.Server constructor finished");
        }
    }

    public static class Client extends SideProxyNeoForge {
        Client() {
            System.out.println("[GriefLogger-DEBUG] SideProxyNeoForge.Client constructor called");
        }
    }
}
