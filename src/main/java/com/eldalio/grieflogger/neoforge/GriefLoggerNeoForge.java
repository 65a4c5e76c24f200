/*
 * Acts as the mod's NeoForge entry point. Its constructor creates the client-side or server-side
 * proxy for the running environment, then registers the explosion handler on the NeoForge event
 * bus.
 */
package com.eldalio.grieflogger.neoforge;

import com.eldalio.grieflogger.neoforge.event.ExplosionEvents;

import dev.architectury.utils.EnvExecutor;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("grieflogger")
public class GriefLoggerNeoForge {

    public GriefLoggerNeoForge() {
        System.out.println("[GriefLogger-DEBUG] GriefLoggerNeoForge constructor started");

        EnvExecutor.getEnvSpecific(() -> SideProxyNeoForge.Client::new, () -> SideProxyNeoForge.Server::new);

        System.out.println("[GriefLogger-DEBUG] Registering ExplosionEvent.Detonate handler on NeoForge.EVENT_BUS");
        // LOWEST priority makes this handler run after listeners of higher priority.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ExplosionEvents::onExplosionDetonate);
        System.out.println("[GriefLogger-DEBUG] ExplosionEvent.Detonate handler registered successfully");
    }
}
