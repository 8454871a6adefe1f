/*
 * Registers the mod's chat commands whenever the server builds its command tree. Each command
 * class adds its own node to the dispatcher from its constructor, so creating the object is the
 * whole registration and the instances are not kept.
 */
package com.garsazo.teleportmod;

import com.garsazo.teleportmod.commands.UpdateCommand;
import com.garsazo.teleportmod.commands.backteleports.BackCommand;
import com.garsazo.teleportmod.commands.graveteleports.GraveCommand;
import com.garsazo.teleportmod.commands.hometeleports.HomeCommand;
import com.garsazo.teleportmod.commands.hometeleports.SetHomeCommand;
import com.garsazo.teleportmod.commands.playerteleports.TpaAcceptCommand;
import com.garsazo.teleportmod.commands.playerteleports.TpaCommand;
import com.garsazo.teleportmod.commands.playerteleports.TpaDeclineCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.command.ConfigCommand;

@Mod.EventBusSubscriber(modid = TeleportMod.MODID)
public class CommandRegistry {
    /**
     * Runs on the Forge event bus for every RegisterCommandsEvent, so the constructors below run
     * again each time the command tree is rebuilt.
     */
    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // The order does not matter here, since each constructor registers a different literal.
        new TpaCommand(event.getDispatcher());
        new TpaAcceptCommand(event.getDispatcher());
        new TpaDeclineCommand(event.getDispatcher());
        new SetHomeCommand(event.getDispatcher());
        new HomeCommand(event.getDispatcher());
        new BackCommand(event.getDispatcher());
        new GraveCommand(event.getDispatcher());
        new UpdateCommand(event.getDispatcher());
        // Adds Forge's config command to the same dispatcher as the mod's own commands.
        ConfigCommand.register(event.getDispatcher());
    }
}
