// Stand-in for Minecraft's dedicated server; it fires Architectury's lifecycle, command and tick events.
package net.minecraft.server;

import dev.architectury.event.events.common.*;

import java.util.Queue;
import java.util.concurrent.*;

import net.minecraft.commands.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements Executor {
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public void start() {
        // Passes null as the build context, where the real event carries one.
        CommandRegistrationEvent.EVENT.invoker().register(commands.getDispatcher(), null, Commands.CommandSelection.DEDICATED);
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
    }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    public void stop() {
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Placed at the origin, where Minecraft places the server's source at the overworld spawn.
        return new CommandSourceStack(null, new Vec3(0, 0, 0), overworld, 4, "Server");
    }
}
