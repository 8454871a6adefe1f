// Stand-in for Minecraft (not served here): who runs a command (a player, or the console with no
// entity), where, and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer() == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return getPlayer();
    }

    public void sendSystemMessage(Component message) {
        if (getPlayer() != null) {
            getPlayer().sendSystemMessage(message);
        } else {
            server.sendSystemMessage(message);
        }
    }

    /**
     * This passes the message on unchanged, where Minecraft's sendFailure colours it red and drops
     * it for sources that refuse failures.
     */
    public void sendFailure(Component message) {
        sendSystemMessage(message);
    }
}
