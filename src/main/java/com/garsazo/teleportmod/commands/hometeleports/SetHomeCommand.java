/*
 * Registers the player-only /sethome command. It records the player's exact position and dimension
 * id in the four teleportcraft:home* keys that HomeCommand reads. Setting a home costs the
 * configured number of levels and overwrites any earlier home. The class also subscribes to the
 * Forge event bus, so its static clone handler carries the home over to the player's new entity.
 */
package com.garsazo.teleportmod.commands.hometeleports;

import com.mojang.brigadier.CommandDispatcher;
import com.garsazo.teleportmod.TeleportMod;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TeleportMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SetHomeCommand {
    public SetHomeCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("sethome")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    if (!ctx.getSource().getLevel().isClientSide()) {
                        if (PreferencesConfig.allowHomeCommands.get()) {
                            setHome(player);
                        } else {
                            player.sendSystemMessage(Component.empty()
                                    .append("This set home command is currently disabled")
                            );
                            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                        }
                    }
                    return 0;
                })
        );
    }

    private void setHome(ServerPlayer player) {
        // The level check comes before any write, so a player without enough levels keeps their
        // previous home.
        int requiredXP = PreferencesConfig.xpToUseSetHomeCommand.get();
        if (player.experienceLevel < requiredXP) {
            player.sendSystemMessage(Component.empty()
                    .append("You need at least " + requiredXP + " experience levels to do this")
            );
            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
            return;
        }

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        // The full namespaced id is stored because HomeCommand matches it against each level's id
        // string. The confirmation message below shows only the path, without the namespace.
        String homeWorld = player.serverLevel().dimension().location().toString();

        player.getPersistentData().putDouble("teleportcraft:homeXCoord", x);
        player.getPersistentData().putDouble("teleportcraft:homeYCoord", y);
        player.getPersistentData().putDouble("teleportcraft:homeZCoord", z);
        player.getPersistentData().putString("teleportcraft:homeWorld", homeWorld);

        // Rounded down to the block the player stands in, so x = -3.7 is shown as -4.
        player.sendSystemMessage(Component.empty()
            .append("Home has been set at (x: " + (int) Math.floor(x) + ", y: " + (int) Math.floor(y) + ", z: " + (int) Math.floor(z) + ") in " + player.serverLevel().dimension().location().getPath()));
        // Levels are taken only after the home is stored. With 0 required, the command is free.
        player.setExperienceLevels(player.experienceLevel-requiredXP);
        SoundManager.playSound(player, SoundEvents.PLAYER_LEVELUP);
    }

    /**
     * The new entity made on death or on leaving the End starts with its own persistent data, so
     * the home keys are copied across to keep the home, where one was set.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Testing only the world key is enough, because setHome always writes all four keys
        // together.
        if (!event.getOriginal().getPersistentData().contains("teleportcraft:homeWorld")) return;
        double x = event.getOriginal().getPersistentData().getDouble("teleportcraft:homeXCoord");
        double y = event.getOriginal().getPersistentData().getDouble("teleportcraft:homeYCoord");
        double z = event.getOriginal().getPersistentData().getDouble("teleportcraft:homeZCoord");
        String worldName = event.getOriginal().getPersistentData().getString("teleportcraft:homeWorld");

        Player player = event.getEntity();
        player.getPersistentData().putDouble("teleportcraft:homeXCoord", x);
        player.getPersistentData().putDouble("teleportcraft:homeYCoord", y);
        player.getPersistentData().putDouble("teleportcraft:homeZCoord", z);
        player.getPersistentData().putString("teleportcraft:homeWorld", worldName);
    }
}
