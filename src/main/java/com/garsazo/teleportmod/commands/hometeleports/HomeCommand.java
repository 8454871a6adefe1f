/*
 * Registers the player-only /home command, which returns a player to the position and dimension
 * stored under four teleportcraft:home* keys in their persistent data. The command body checks the
 * config switch first. teleportHome then checks that a home exists and that the player has enough
 * levels. It finds the saved dimension among the server's levels and posts a Forge teleport event
 * before moving the player. Levels are taken only after the move.
 */
package com.garsazo.teleportmod.commands.hometeleports;

import com.mojang.brigadier.CommandDispatcher;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;

public class HomeCommand {
    /**
     * Registration happens in the constructor, so creating one instance with the server's
     * dispatcher is what makes /home exist. The requires filter keeps sources that are not
     * players, such as the console, from running it.
     */
    public HomeCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("home")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    if (!ctx.getSource().getLevel().isClientSide()) {
                        if (PreferencesConfig.allowHomeCommands.get()) {
                            teleportHome(player);
                        } else {
                            player.sendSystemMessage(Component.empty()
                                        .append("This home command is currently disabled")
                            );
                            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                        }
                    }
                    return 0;
                })
        );
    }

    /**
     * The checks run in this order: missing home, too few levels, unknown dimension. Each failure
     * sends a chat line and a glass-break sound and takes no levels.
     */
    private void teleportHome(ServerPlayer player) {
        if (!player.getPersistentData().contains("teleportcraft:homeXCoord") || !player.getPersistentData().contains("teleportcraft:homeYCoord")
        || !player.getPersistentData().contains("teleportcraft:homeZCoord") || !player.getPersistentData().contains("teleportcraft:homeWorld")) {
            player.sendSystemMessage(Component.empty()
                    .append("You have not set a home")
            );
            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
            return;
        }

        // The level check is a minimum, and the same amount is subtracted afterwards. With 5
        // required, a player at level 7 ends at level 2.
        int requiredXP = PreferencesConfig.xpToUseHomeCommand.get();
        if (player.experienceLevel < requiredXP) {
            player.sendSystemMessage(Component.empty()
                    .append("You need at least " + requiredXP + " experience levels to do this")
            );
            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
            return;
        }

        player.sendSystemMessage(Component.empty()
                .append("You will now be teleported home ...")
        );

        CompoundTag data = player.getPersistentData();
        double x = data.getDouble("teleportcraft:homeXCoord");
        double y = data.getDouble("teleportcraft:homeYCoord");
        double z = data.getDouble("teleportcraft:homeZCoord");
        String worldName = data.getString("teleportcraft:homeWorld");
        // The stored world is compared with each level's dimension id string, in the form
        // SetHomeCommand writes. If no level matches, the loop ends and the failure message below
        // is sent.
        for (ServerLevel level : Objects.requireNonNull(player.getServer()).getAllLevels()) {
            if (level.dimension().location().toString().equals(worldName)) {
                EntityTeleportEvent.TeleportCommand command = new EntityTeleportEvent.TeleportCommand(player, x, y, z);
                // If a listener cancels the event, the method stops silently after the "will now
                // be teleported" line has already gone out, and no levels are taken. Listeners may
                // also change the target, which is why the coordinates are read back from the
                // event.
                if (MinecraftForge.EVENT_BUS.post(command)) return;
                player.teleportTo(level, command.getTargetX(), command.getTargetY(), command.getTargetZ(), player.getYRot(), player.getXRot());
                player.setExperienceLevels(player.experienceLevel-requiredXP);
                SoundManager.playSound(player, SoundEvents.ENDERMAN_TELEPORT);
                return;
            }
        }

        player.sendSystemMessage(Component.empty()
                .append("Failed to teleport home because the home world was not found")
        );
        SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
    }
}
