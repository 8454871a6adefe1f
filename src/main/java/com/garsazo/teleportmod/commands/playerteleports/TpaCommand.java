/*
 * Registers the player-only /tpa <target> command and keeps track of pending requests. Each
 * request is stored on the sender's persistent data as "teleportcraft:activeTpaRequestTime <target
 * UUID>", holding the send time in epoch seconds. The target gets Accept and Decline buttons that
 * run the TpaAcceptCommand and TpaDeclineCommand literals with both names, TeleportMod.token and
 * that time. While the key exists, the sender cannot request that target again. A tick handler
 * deletes keys older than expirationTime, and a clone handler copies keys to the sender's
 * respawned entity.
 */
package com.garsazo.teleportmod.commands.playerteleports;

import com.mojang.brigadier.CommandDispatcher;
import com.garsazo.teleportmod.TeleportMod;
import com.garsazo.teleportmod.config.PreferencesConfig;
import com.garsazo.teleportmod.helpers.SoundManager;

import java.util.Iterator;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = TeleportMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TpaCommand {
    /**
     * This is the expiry window in seconds, used by both the send check and the tick cleanup. It
     * is static and is reloaded from PreferencesConfig.TPAExpiration each time /tpa runs while
     * enabled, so until the first such call the cleanup uses 60.
     */
    public static long expirationTime = 60L;

    /**
     * The requires filter sits on the target argument, so only player sources get the executable
     * form of the command.
     */
    public TpaCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tpa")
                .then(Commands.argument("target", EntityArgument.player())
                        .requires(source -> source.getEntity() instanceof ServerPlayer)
                        .executes(ctx -> {
                            ServerPlayer sourcePlayer = ctx.getSource().getPlayerOrException();
                            ServerPlayer targetPlayer = EntityArgument.getPlayer(ctx, "target");
                            if (!ctx.getSource().getLevel().isClientSide()) {
                                if (PreferencesConfig.allowTPACommand.get()) {
                                    expirationTime = PreferencesConfig.TPAExpiration.get();
                                    sendTpaMessage(sourcePlayer, targetPlayer);
                                } else {
                                    sourcePlayer.sendSystemMessage(Component.empty()
                                            .append("This tpa command is currently disabled")
                                    );
                                    SoundManager.playSound(sourcePlayer, SoundEvents.GLASS_BREAK);
                                }
                            }
                            return 0;
                        })
                )
        );
    }

    /**
     * The checks run in this order: request to yourself, too few levels, a request already pending
     * to the same target. Each failure sends a message and a glass-break sound and takes no
     * levels.
     */
    private void sendTpaMessage(ServerPlayer source, ServerPlayer target) {
        if (source.getUUID().equals(target.getUUID())) {
            source.sendSystemMessage(Component.empty()
                    .append("You cannot send a tpa request to yourself")
            );
            SoundManager.playSound(source, SoundEvents.GLASS_BREAK);
            return;
        }

        int requiredXP = PreferencesConfig.xpToUseTPACommand.get();
        if (source.experienceLevel < requiredXP) {
            source.sendSystemMessage(Component.empty()
                    .append("You need at least " + requiredXP + " experience levels to do this")
            );
            SoundManager.playSound(source, SoundEvents.GLASS_BREAK);
            return;
        }

        for (String tag : source.getPersistentData().getAllKeys()) {
            String[] components = tag.split(" ");
            if (components.length == 2 && components[0].equals("teleportcraft:activeTpaRequestTime") && components[1].equals(target.getUUID().toString())) {
                // The wait left is the window minus the seconds since the stored time. With a
                // 60-second window, a time of 1000 and now 1045, that is 60 - 45 = 15. A key past
                // the window that the tick has not yet removed would give a negative number, so it
                // is clamped to 0.
                long timeLeft = expirationTime - (System.currentTimeMillis() / 1000 - source.getPersistentData().getLong(tag));
                if (timeLeft < 0) {
                    timeLeft = 0;
                }
                source.sendSystemMessage(Component.empty()
                        .append("You must wait " + timeLeft + " seconds before sending another request to that player"));
                SoundManager.playSound(source, SoundEvents.GLASS_BREAK);
                return;
            }
        }

        // source gets informed that a tpa request has been sent to target
        MutableComponent sourceMsg = Component.empty().append("Teleport request sent to ");
        sourceMsg.setStyle(Style.EMPTY);
        MutableComponent targetName = Component.empty().append(target.getName().getString());
        targetName.setStyle(Style.EMPTY
                .withColor(ChatFormatting.BLUE.getColor())
                .withBold(true)
        );
        sourceMsg.getSiblings().add(targetName);

        source.sendSystemMessage(sourceMsg);
        // Levels are taken here, when the request is sent and before the target answers.
        source.setExperienceLevels(source.experienceLevel-requiredXP);
        SoundManager.playSound(source, SoundEvents.ENDER_PEARL_THROW);

        // target gets informed that source would like to teleport to them
        MutableComponent targetMsg = Component.empty();

        // source name part at the start of the message
        MutableComponent sourceName = Component.empty().append(source.getName().getString());
        sourceName.setStyle(Style.EMPTY
                .withColor(ChatFormatting.BLUE.getColor())
                .withBold(true)
        );
        MutableComponent announcement = Component.empty().append(" would like to teleport to you\n");
        targetMsg.getSiblings().add(sourceName);
        targetMsg.getSiblings().add(announcement);

        // time that the request was sent, shared by the buttons and the stored request
        long time = System.currentTimeMillis() / 1000;

        // accept button part
        MutableComponent accept = Component.empty().append("Accept");
        MutableComponent acceptHoverMsg = Component.empty().append("Click to Accept");
        HoverEvent acceptHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, acceptHoverMsg);
        // The click command carries the target name, then the sender name, matching
        // TpaAcceptCommand's argument order. It also carries the token and the send time, which
        // accept compares with the stored key. The Decline button below uses the same layout.
        ClickEvent acceptClick = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + TpaAcceptCommand.literal + " " +target.getName().getString() + " " + source.getName().getString() + " " + TeleportMod.token + " " + time);
        accept.setStyle(Style.EMPTY
                        .withColor(ChatFormatting.GREEN.getColor())
                        .withBold(true)
                        .withHoverEvent(acceptHover)
                        .withClickEvent(acceptClick)
        );
        targetMsg.getSiblings().add(accept);

        // space part in between buttons
        MutableComponent space = Component.empty().append(" ");
        targetMsg.getSiblings().add(space);

        // decline button part
        MutableComponent decline = Component.empty().append("Decline");
        MutableComponent declineHoverMsg = Component.empty().append("Click to Decline");
        HoverEvent declineHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, declineHoverMsg);
        ClickEvent declineClick = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + TpaDeclineCommand.literal + " " +target.getName().getString() + " " + source.getName().getString() + " " + TeleportMod.token + " " + time);
        decline.setStyle(Style.EMPTY
                .withColor(ChatFormatting.RED.getColor())
                .withBold(true)
                .withHoverEvent(declineHover)
                .withClickEvent(declineClick)
        );
        targetMsg.getSiblings().add(decline);

        // The key holds the same time the buttons carry, so only these buttons match this request.
        // It lives on the sender and is keyed by the target's UUID, so one sender can have
        // requests pending to several different targets at once.
        source.getPersistentData().putLong("teleportcraft:activeTpaRequestTime " + target.getUUID(), time);

        // send message to target
        target.sendSystemMessage(targetMsg);
        SoundManager.playSound(target, SoundEvents.EXPERIENCE_ORB_PICKUP);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // This runs on every server tick, in both the start and end phases, because the phase is
        // not checked.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        // removes expired tpa requests
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Iterator<String> iterator = player.getPersistentData().getAllKeys().iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                String[] components = tag.split(" ");
                // A key is removed once more than expirationTime seconds have passed. With a
                // window of 60 and a time of 1000, it is still present at 1060 and gone from 1061.
                // Removal goes through the iterator, so the key set can change while it is being
                // walked.
                if (components.length == 2 && components[0].equals("teleportcraft:activeTpaRequestTime") && System.currentTimeMillis() / 1000 - player.getPersistentData().getLong(tag) > expirationTime) {
                    iterator.remove();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only request keys are copied here; SetHomeCommand's own clone handler copies the home
        // keys. Accept reads the key from the sender's data, so copying it keeps a pending request
        // both blocking and acceptable after the sender respawns.
        Player originalPlayer = event.getOriginal();
        Player player = event.getEntity();
        Iterator<String> iterator = originalPlayer.getPersistentData().getAllKeys().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            String[] components = tag.split(" ");
            if (components.length == 2 && components[0].equals("teleportcraft:activeTpaRequestTime")) {
                long data = originalPlayer.getPersistentData().getLong(tag);
                player.getPersistentData().putLong(tag, data);
            }
        }
    }
}
