/*
 * Builds the server's command tree for the mod by handing the Brigadier dispatcher from Forge's
 * command-registration event to each teleport command's constructor, then adds Forge's own config
 * command to the same dispatcher.
 */
package com.garsazo.teleportmod;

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

@Mod.EventBusSubscriber(modid = "teleportmod")
public class CommandEvents {
    /**
     * Fires whenever the server builds a command dispatcher, so every command is constructed anew
     * each time.
     */
    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {

        // tpa group
        new TpaCommand(event.getDispatcher());
        new TpaAcceptCommand(event.getDispatcher());
        new TpaDeclineCommand(event.getDispatcher());

        // home group
        new SetHomeCommand(event.getDispatcher());
        new HomeCommand(event.getDispatcher());

        // back group
        new BackCommand(event.getDispatcher());

        // grave group
        new GraveCommand(event.getDispatcher());

        // Adds Forge's built-in config command alongside the mod's commands.
        ConfigCommand.register(event.getDispatcher());
    }
}
