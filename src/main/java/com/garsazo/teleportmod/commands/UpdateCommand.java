/*
 * Adds a teleportcraft:update command that rereads the preferences file from the running world's
 * serverconfig folder and rebinds the config spec to it. It then refreshes the TPA expiry value
 * that TpaCommand keeps in a static field. Senders without the configured permission level get a
 * red failure message, and player senders also hear a sound for success or failure.
 */
package com.garsazo.teleportmod.commands;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.garsazo.teleportmod.commands.playerteleports.TpaCommand;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;

public class UpdateCommand {
    public UpdateCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("teleportcraft:update")
                .executes(ctx -> {
                    // Either failed check leads to the permission message below. The required
                    // level is read from the live config, so a reload can change who may reload
                    // next.
                    if (!ctx.getSource().getLevel().isClientSide() && ctx.getSource().hasPermission(PreferencesConfig.permissionLevelToUpdate.get())) {
                        update();
                        ctx.getSource().sendSystemMessage(Component.empty().append("Preferences were updated successfully"));
                        // The sound is for a player; the console gets the message alone.
                        final var player = ctx.getSource().getPlayer();
                        if (player != null) SoundManager.playSound(player, SoundEvents.PLAYER_LEVELUP);
                    } else {
                        ctx.getSource().sendFailure(Component.empty().append("You do not have permission to do this").withStyle(Style.EMPTY.withColor(ChatFormatting.RED.getColor())));
                        final var player = ctx.getSource().getPlayer();
                        if (player != null) SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                    }
                    return 0;
                })
        );
    }

    private void update() {
        // Builds the same location Forge uses for server configs: the world's serverconfig folder
        // plus the relative path registered in TeleportMod.
        final var path = ServerLifecycleHooks.getCurrentServer().getWorldPath(new LevelResource("serverconfig")).resolve(PreferencesConfig.getRelativePath()).toString();
        final var config = CommentedFileConfig.builder(path).build();
        config.load();
        PreferencesConfig.SPEC.setConfig(config);
        config.close();
        // expirationTime holds a plain value, not a config lookup, so without this line a changed
        // TPA expiry would not take effect.
        TpaCommand.expirationTime = PreferencesConfig.TPAExpiration.get();
    }
}
