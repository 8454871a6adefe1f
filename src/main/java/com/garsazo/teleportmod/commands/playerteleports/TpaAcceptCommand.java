/*
 * Handles the accept command that a tpa request's Accept button runs, with the accepting player,
 * the requesting player, a token and the request time as arguments. The token must equal
 * TeleportMod.token, and the accepter must match the player running the command. The requester's
 * persistent data must still hold a request key for the accepter whose time matches the button's.
 * Only then are both players told, and the requester is moved through a Forge teleport event to
 * the accepter's position, dimension and facing.
 */
package com.garsazo.teleportmod.commands.playerteleports;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.garsazo.teleportmod.TeleportMod;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;

// accept tpa request
public class TpaAcceptCommand {
    /**
     * TpaCommand prefixes this with "/" to build its Accept click command, so both ends read the
     * same value.
     */
    public static String literal = "teleportcraft:accept:tpa";

    /**
     * The arguments follow the click-command order. The target of the original request is the one
     * accepting, and its sender is the one moved.
     */
    public TpaAcceptCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal(literal)
                .then(Commands.argument("playerAcceptingRequest", EntityArgument.player())
                        .then(Commands.argument("playerToTP", EntityArgument.player())
                                .then(Commands.argument("token", StringArgumentType.word())
                                        .then(Commands.argument("time", StringArgumentType.word())
                                                .requires(source -> source.getEntity() instanceof ServerPlayer)
                                                .executes(ctx -> {
                                                    ServerPlayer playerAccepting = EntityArgument.getPlayer(ctx, "playerAcceptingRequest");
                                                    ServerPlayer playerToTP = EntityArgument.getPlayer(ctx, "playerToTP");
                                                    String token = StringArgumentType.getString(ctx, "token");
                                                    // The time argument must be a whole number of
                                                    // seconds, because Long.parseLong throws on any
                                                    // other word before any check runs.
                                                    long time = Long.parseLong(StringArgumentType.getString(ctx, "time"));
                                                    if (!ctx.getSource().getLevel().isClientSide()) {
                                                        if (PreferencesConfig.allowTPACommand.get() && token.equals(TeleportMod.token)) {
                                                            if (playerAccepting.getUUID() ==  ctx.getSource().getPlayerOrException().getUUID()) {
                                                                acceptTpa(playerAccepting, playerToTP, time);
                                                            }

                                                        }
                                                    }
                                                    return 0;
                                                })
                                        )
                                )
                        )
                )
        );
    }

    /**
     * The request key sits on the requester's data as "teleportcraft:activeTpaRequestTime
     * <accepter UUID>", holding the send time in seconds. The stored value must equal the button's
     * time. So a button from a request that expired and was later sent again does nothing, and so
     * does a click after the expiry tick has removed the key.
     */
    private void acceptTpa(ServerPlayer playerAccepting, ServerPlayer playerToTP, long time) {
        boolean foundRequest = false;
        for (String tag : playerToTP.getPersistentData().getAllKeys()) {
            String[] components = tag.split(" ");
            if (components.length == 2 && components[0].equals("teleportcraft:activeTpaRequestTime") && components[1].equals(playerAccepting.getUUID().toString())) {
                if (playerToTP.getPersistentData().getLong(tag) == time) {
                    foundRequest = true;
                    break;
                }
            }
        }
        if (!foundRequest) {
            return;
        }

        // playerAccepting gets informed that playerToTP is teleporting to them
        MutableComponent playerAcceptingMsg = Component.empty();
        // Each name is its own bold blue sibling under an empty root, so only the name is styled
        // and not the text that follows it.
        MutableComponent playerToTPName = Component.empty().append(playerToTP.getName().getString());
        playerToTPName.setStyle(Style.EMPTY
                .withColor(ChatFormatting.BLUE.getColor())
                .withBold(true)
        );
        MutableComponent playerAcceptingContent = Component.empty()
                .append(" is on their way to you");
        playerAcceptingMsg.getSiblings().add(playerToTPName);
        playerAcceptingMsg.getSiblings().add(playerAcceptingContent);

        playerAccepting.sendSystemMessage(playerAcceptingMsg);
        SoundManager.playSound(playerAccepting, SoundEvents.PLAYER_LEVELUP);

        // playerToTP gets informed that they should get ready to teleport to playerAccepting
        MutableComponent playerToTPMsg = Component.empty();
        MutableComponent playerAcceptingName = Component.empty().append(playerAccepting.getName().getString());
        playerAcceptingName.setStyle(Style.EMPTY
                .withColor(ChatFormatting.BLUE.getColor())
                .withBold(true)
        );
        MutableComponent playerToTPContent = Component.empty().append(" has accepted your teleport request\nTeleporting now ...");
        playerToTPMsg.getSiblings().add(playerAcceptingName);
        playerToTPMsg.getSiblings().add(playerToTPContent);

        playerToTP.sendSystemMessage(playerToTPMsg);
        EntityTeleportEvent.TeleportCommand command = new EntityTeleportEvent.TeleportCommand(playerToTP, playerAccepting.getX(), playerAccepting.getY(), playerAccepting.getZ());
        // If the event is cancelled, both players have already been told about the teleport,
        // nothing moves, and the key stays until it expires. Otherwise the target coordinates are
        // read back from the event, because listeners may have changed them.
        if (MinecraftForge.EVENT_BUS.post(command)) return;
        // The destination is the accepter's current level, so a requester in another dimension is
        // moved into the accepter's dimension.
        ServerLevel targetWorld = playerAccepting.serverLevel();
        playerToTP.teleportTo(targetWorld, command.getTargetX(), command.getTargetY(), command.getTargetZ(), playerAccepting.getYRot(), playerAccepting.getXRot());
        SoundManager.playSound(playerToTP, SoundEvents.ENDERMAN_TELEPORT);

        // The key is removed only after the teleport. A second click on the same button then finds
        // no request and does nothing.
        playerToTP.getPersistentData().remove("teleportcraft:activeTpaRequestTime " + playerAccepting.getUUID());
    }
}
