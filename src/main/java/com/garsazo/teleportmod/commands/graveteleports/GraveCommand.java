/*
 * Lets a player teleport to where they last died. onDeath stores the death position and dimension
 * id under four teleportcraft:grave keys in the dying player's persistent data, and onClone copies
 * them onto the respawned player object. The grave command then reads them, charges experience
 * levels and teleports. The TeleportCommand event posted here is also caught by
 * BackCommand.onTeleport, so using back afterwards returns to the spot the player left.
 */
package com.garsazo.teleportmod.commands.graveteleports;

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
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TeleportMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GraveCommand {
    public GraveCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // As with the back command, only server-player sources can run this.
        dispatcher.register(Commands.literal("grave").requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(ctx -> {
                    final var player = ctx.getSource().getPlayerOrException();
                    if (!ctx.getSource().getLevel().isClientSide()) {
                        // The disable switch is checked before any stored data, so a disabled
                        // command reports that it is disabled even for players with no grave.
                        if (PreferencesConfig.allowGraveCommand.get()) {
                            teleportToGrave(player);
                        } else {
                            player.sendSystemMessage(Component.empty().append("This grave command is currently disabled"));
                            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                        }
                    }
                    return 0;
                })
        );
    }

    private void teleportToGrave(ServerPlayer player) {
        // All four grave keys are present only after at least one recorded death, since only
        // onDeath and onClone write them.
        if (player.getPersistentData().contains("teleportcraft:graveXCoord") && player.getPersistentData().contains("teleportcraft:graveYCoord") && player.getPersistentData().contains("teleportcraft:graveZCoord") && player.getPersistentData().contains("teleportcraft:graveWorld")) {
            final var xp = PreferencesConfig.xpToUseGraveCommand.get();
            // The level cost is checked before the world lookup, so a player short on levels is
            // refused even when the world would not be found.
            if (player.experienceLevel < xp) {
                player.sendSystemMessage(Component.empty().append("You need at least " + xp + " experience levels to do this"));
                SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
                return;
            }

            final var worldName = player.getPersistentData().getString("teleportcraft:graveWorld");
            final var lastXPos = player.getPersistentData().getDouble("teleportcraft:graveXCoord");
            final var lastYPos = player.getPersistentData().getDouble("teleportcraft:graveYCoord");
            final var lastZPos = player.getPersistentData().getDouble("teleportcraft:graveZCoord");
            // The stored id is compared with each loaded level's dimension id, and the first match
            // is used.
            for (final var level : Objects.requireNonNull(player.getServer()).getAllLevels()) {
                if (level.dimension().location().toString().equals(worldName)) {
                    final var cancelableGraveCommand = new EntityTeleportEvent.TeleportCommand(player, lastXPos, lastYPos, lastZPos);
                    // A cancelled event stops here with no message, no teleport and no level cost.
                    if (MinecraftForge.EVENT_BUS.post(cancelableGraveCommand)) return;
                    player.sendSystemMessage(Component.empty().append("Teleporting you to your last death point ..."));
                    // Teleports to the event's target, which listeners may have changed, and keeps
                    // the current facing. Levels are deducted only after the move; for example, a
                    // cost of 5 at level 12 leaves 7.
                    player.teleportTo(level, cancelableGraveCommand.getTargetX(), cancelableGraveCommand.getTargetY(), cancelableGraveCommand.getTargetZ(), player.getYRot(), player.getXRot());
                    player.setExperienceLevels(player.experienceLevel - xp);
                    SoundManager.playSound(player, SoundEvents.ENDERMAN_TELEPORT);
                    return;
                }
            }
            // No failure path clears the stored death point, so later attempts read it again.
            player.sendSystemMessage(Component.empty().append("Failed to teleport to death point because the world was not found"));
            SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
            return;
        }
        player.sendSystemMessage(Component.empty().append("There is no death point to teleport to"));
        SoundManager.playSound(player, SoundEvents.GLASS_BREAK);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // The position is read at the moment of death, before respawn moves the player, and each
        // death overwrites the previous grave.
        if (event.getEntity() instanceof ServerPlayer) {
            final var player = (ServerPlayer) event.getEntity();
            final var graveWorld = player.serverLevel().dimension().location().toString();
            final var graveXCoordinate = player.getX();
            final var graveYCoordinate = player.getY();
            final var graveZCoordinate = player.getZ();
            player.getPersistentData().putDouble("teleportcraft:graveXCoord", graveXCoordinate);
            player.getPersistentData().putDouble("teleportcraft:graveYCoord", graveYCoordinate);
            player.getPersistentData().putDouble("teleportcraft:graveZCoord", graveZCoordinate);
            player.getPersistentData().putString("teleportcraft:graveWorld", graveWorld);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Death replaces the player object. Without this copy, the point just written by onDeath
        // would stay on the discarded entity and grave would find nothing.
        if (!event.getOriginal().getPersistentData().contains("teleportcraft:graveWorld")) return;
        final var graveXCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:graveXCoord");
        final var graveYCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:graveYCoord");
        final var graveZCoordinate = event.getOriginal().getPersistentData().getDouble("teleportcraft:graveZCoord");
        final var graveWorld = event.getOriginal().getPersistentData().getString("teleportcraft:graveWorld");
        final var newPlayer = event.getEntity();
        newPlayer.getPersistentData().putDouble("teleportcraft:graveXCoord", graveXCoordinate);
        newPlayer.getPersistentData().putDouble("teleportcraft:graveYCoord", graveYCoordinate);
        newPlayer.getPersistentData().putDouble("teleportcraft:graveZCoord", graveZCoordinate);
        newPlayer.getPersistentData().putString("teleportcraft:graveWorld", graveWorld);
    }
}
