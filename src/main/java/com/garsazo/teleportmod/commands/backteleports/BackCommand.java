/*
 * Lets a player return to where they stood before their latest teleport. On every
 * EntityTeleportEvent for a server player, the pre-teleport position and dimension id are stored
 * in the player's persistent data under four teleportcraft:back keys. onClone copies those keys
 * onto the replacement player object, and the back command reads them, charges experience levels
 * and teleports. Because the command itself posts a teleport event, onTeleport also records the
 * spot being left, so using back twice returns to the starting place.
 */
package com.garsazo.teleportmod.commands.backteleports;

import com.mojang.brigadier.CommandDispatcher;
import com.garsazo.teleportmod.TeleportMod;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TeleportMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BackCommand {
    public BackCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires filter hides the command from the console and from non-player entities, so
        // getPlayerOrException below does not throw for sources that reach executes.
        dispatcher.register(Commands.literal("back").requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(ctx -> {
                    final var player = ctx.getSource().getPlayerOrException();
                    if (!ctx.getSource().getLevel().isClientSide()) {
                        // The toggle is read on every use, so a config reload takes effect at
                        // once.
                        if (PreferencesConfig.allowBackCommand.get()) {
                            teleportBack(player);
                        } else {
                            player.sendSystemMessage(Component.empty().append("This back command is currently disabled"));
                            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                        }
                    }
                    return 0;
                })
        );
    }

    public void teleportBack(ServerPlayer player) {
        // All four keys must exist. onTeleport always writes them together, so a player who has
        // never teleported has none and gets the message at the end.
        if (player.getPersistentData().contains("teleportcraft:backXCoord") && player.getPersistentData().contains("teleportcraft:backYCoord") && player.getPersistentData().contains("teleportcraft:backZCoord") && player.getPersistentData().contains("teleportcraft:backWorld")) {
            final var xp = PreferencesConfig.xpToUseBackCommand.get();
            // Example: with a cost of 3, a player at level 2 is refused and nothing changes, while
            // a player at level 5 is teleported and left at level 2. A cost of 0 never blocks.
            if (player.experienceLevel < xp) {
                player.sendSystemMessage(Component.empty().append("You need at least " + xp + " experience levels to do this"));
                SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                return;
            }

            final var worldName = player.getPersistentData().getString("teleportcraft:backWorld");
            final var previousXPos = player.getPersistentData().getDouble("teleportcraft:backXCoord");
            final var previousYPos = player.getPersistentData().getDouble("teleportcraft:backYCoord");
            final var previousZPos = player.getPersistentData().getDouble("teleportcraft:backZCoord");
            // Dimensions are matched by their resource location string, such as
            // minecraft:overworld, as onTeleport stored it. requireNonNull throws if the player
            // has no server.
            for (final var level : Objects.requireNonNull(player.getServer()).getAllLevels()) {
                if (level.dimension().location().toString().equals(worldName)) {
                    final var cancelableBackCommand = new EntityTeleportEvent.TeleportCommand(player, previousXPos, previousYPos, previousZPos);
                    // post returns true when a listener cancels the event; the player is then
                    // neither moved nor charged. onTeleport in this class also receives this event
                    // and replaces the stored location with the player's current one.
                    if (MinecraftForge.EVENT_BUS.post(cancelableBackCommand)) return;
                    player.sendSystemMessage(Component.empty().append("Teleporting you to your previous location ..."));
                    // The target comes from the event, so listeners may change the destination;
                    // yaw and pitch are kept.
                    player.teleportTo(level, cancelableBackCommand.getTargetX(), cancelableBackCommand.getTargetY(), cancelableBackCommand.getTargetZ(), player.getYRot(), player.getXRot());
                    player.setExperienceLevels(player.experienceLevel - xp);
                    SoundManager.playSound(player, SoundEvents.ENDERMAN_TELEPORT);
                    return;
                }
            }
            // Reached when no loaded level's id equals the stored one; the stored location is left
            // as it was.
            player.sendSystemMessage(Component.empty().append("Failed to teleport back because the world was not found"));
            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
            return;
        }
        player.sendSystemMessage(Component.empty().append("There is no location to teleport back to"));
        SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
    }

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        // getPrevX/Y/Z give the position before the move. The world comes from the player's
        // current level, which for the events posted by the back and grave commands is still the
        // level being left.
        if (event.getEntity() instanceof ServerPlayer) {
            final var player = (ServerPlayer) event.getEntity();
            final var backWorld = player.serverLevel().dimension().location().toString();
            final var backXCoordinate = event.getPrevX();
            final var backYCoordinate = event.getPrevY();
            final var backZCoordinate = event.getPrevZ();
            player.getPersistentData().putDouble("teleportcraft:backXCoord", backXCoordinate);
            player.getPersistentData().putDouble("teleportcraft:backYCoord", backYCoordinate);
            player.getPersistentData().putDouble("teleportcraft:backZCoord", backZCoordinate);
            player.getPersistentData().putString("teleportcraft:backWorld", backWorld);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only the world key is checked, because the four keys are always written together.
        // Copying them keeps the back location across death and other player replacements.
        if (!event.getOriginal().getPersistentData().contains("teleportcraft:backWorld")) return;
        final var backXCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:backXCoord");
        final var backYCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:backYCoord");
        final var backZCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:backZCoord");
        final var backWorld = event.getOriginal().getPersistentData().getString("teleportcraft:backWorld");
        final var newPlayer = event.getEntity();
        newPlayer.getPersistentData().putDouble("teleportcraft:backXCoord", backXCoordinate);
        newPlayer.getPersistentData().putDouble("teleportcraft:backYCoord", backYCoordinate);
        newPlayer.getPersistentData().putDouble("teleportcraft:backZCoord", backZCoordinate);
        newPlayer.getPersistentData().putString("teleportcraft:backWorld", backWorld);
    }
}
