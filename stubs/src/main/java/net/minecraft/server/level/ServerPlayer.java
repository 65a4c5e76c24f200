// Stand-in for Minecraft's ServerPlayer with the mod's mixin applied; it keeps and prints what it is sent.
package net.minecraft.server.level;

import com.eldalio.grieflogger.player.GriefLoggerServerPlayer;

import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;

public class ServerPlayer extends LivingEntity implements GriefLoggerServerPlayer {
    public final List<Component> messages = new ArrayList<>();
    private final String name;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public String getScoreboardName() {
        return name;
    }

    /**
     * Only records the message and prints it to standard output, instead of sending it to the
     * client.
     */
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), (ServerLevel) level(), permissionLevel, name);
    }
}
