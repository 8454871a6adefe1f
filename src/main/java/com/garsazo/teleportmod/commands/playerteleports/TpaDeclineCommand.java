/*
 * Handles a player's decline of a pending teleport request, sent as a command with four arguments:
 * the declining player, the requester, a token and a request time. The constructor registers the
 * command tree with the dispatcher, and the executor runs the decline only when several checks
 * pass. declineTpa looks up the request in the requester's persistent data, where the key names
 * the decliner's UUID and the value is the request time. A match sends both players a chat message
 * and a sound, then deletes the key, so the same request can't be declined twice.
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

public class TpaDeclineCommand {
    public static String literal = "teleportcraft:decline:tpa"; // What the player types to run the command

    /**
     * Building the object is what registers the command, so it must be constructed once with the
     * server's dispatcher before anyone can type it.
     */
    public TpaDeclineCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal(literal)
                        .then(Commands.argument("playerDecliningRequest", EntityArgument.player())
                                .then(Commands.argument("playerToNotTP", EntityArgument.player())
                                        .then(Commands.argument("token", StringArgumentType.word())
                                                .then(Commands.argument("time", StringArgumentType.word())
                                                        .requires(source -> source.getEntity() instanceof ServerPlayer)
                                                        .executes(ctx -> {
                                                            ServerPlayer playerDeclining = EntityArgument.getPlayer(ctx, "playerDecliningRequest");
                                                            ServerPlayer playerToNotTP = EntityArgument.getPlayer(ctx, "playerToNotTP");
                                                            String token = StringArgumentType.getString(ctx, "token");
                                                            // The time arrives as a word and must be whole
                                                            // decimal digits, since Long.parseLong throws
                                                            // NumberFormatException on anything else.
                                                            long time = Long.parseLong(StringArgumentType.getString(ctx, "time"));

                                                            // The decline runs only on the server side, while
                                                            // allowTPACommand is on, when the token equals
                                                            // TeleportMod.token, and after the declining
                                                            // player's UUID is compared with the sender's. If
                                                            // any check fails, nothing happens and no message is
                                                            // shown.
                                                            if (!ctx.getSource().getLevel().isClientSide && PreferencesConfig.allowTPACommand.get() && token.equals(TeleportMod.token) && playerDeclining.getUUID() == ctx.getSource().getPlayerOrException().getUUID())
                                                                declineTpa(playerDeclining, playerToNotTP, time);

                                                            // The command returns 0 whether or not a request was
                                                            // declined.
                                                            return 0;
                                                        })
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * The search runs over the requester's data and not the decliner's, because the request is
     * stored on the player who asked to teleport.
     */
    private void declineTpa(ServerPlayer playerDeclining, ServerPlayer playerToNotTP, long time) {
        boolean foundRequest = false;
        for(String tag : playerToNotTP.getPersistentData().getAllKeys()) {
            // A key splits into exactly two parts only as "teleportcraft:activeTpaRequestTime
            // <uuid>", since a UUID string has no spaces. For example, a key for decliner abc-123
            // holding 5000 matches a call with time 5000, but not one with time 4999.
            String[] components = tag.split(" ");
            if(components.length == 2 && components[0].equals("teleportcraft:activeTpaRequestTime")
                    && components[1].equals(playerDeclining.getUUID().toString()) &&
                    playerToNotTP.getPersistentData().getLong(tag) == time) {
                foundRequest = true;
                break;
            }
        }
        // With no matching key, from a stale or mismatched time, the method returns without
        // messaging either player.
        if(foundRequest) {
            MutableComponent playerDecliningMsg = Component.empty();
            MutableComponent playerToNotTPName = Component.empty().append(playerToNotTP.getName().getString());
            // Only the name part is bold blue; the plain sibling text after it keeps the default
            // style.
            playerToNotTPName.setStyle(Style.EMPTY.withColor(ChatFormatting.BLUE.getColor()).withBold(true));
            MutableComponent playerDecliningContent = Component.empty().append(" will not be teleported to you");
            playerDecliningMsg.getSiblings().add(playerToNotTPName);
            playerDecliningMsg.getSiblings().add(playerDecliningContent);
            playerDeclining.sendSystemMessage(playerDecliningMsg);
            SoundManager.playSound(playerDeclining, SoundEvents.PLAYER_LEVELUP);

            MutableComponent playerToNotTPMsg = Component.empty();
            MutableComponent playerDecliningName = Component.empty().append(playerDeclining.getName().getString());
            playerDecliningName.setStyle(Style.EMPTY.withColor(ChatFormatting.BLUE.getColor()).withBold(true));
            MutableComponent playerToNotTPContent = Component.empty().append(" has declined your teleport request");
            playerToNotTPMsg.getSiblings().add(playerDecliningName);
            playerToNotTPMsg.getSiblings().add(playerToNotTPContent);
            playerToNotTP.sendSystemMessage(playerToNotTPMsg);
            SoundManager.playSound(playerToNotTP, SoundEvents.GLASS_BREAK);

            // The key is rebuilt from the same prefix and UUID that matched, and it is removed
            // only after the loop has finished.
            playerToNotTP.getPersistentData().remove("teleportcraft:activeTpaRequestTime " + playerDeclining.getUUID());
        }
    }
}
