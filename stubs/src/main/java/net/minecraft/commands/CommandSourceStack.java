// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(@Nullable ServerPlayer getPlayer, Vec3 getPosition, ServerLevel getLevel, int permissionLevel,
                                 String getTextName) {

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored here; Minecraft uses it to echo the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        if (getPlayer != null) {
            getPlayer.sendSystemMessage(message);
        } else {
            System.out.println("[" + getTextName + "] " + message.getString());
        }
    }
}
