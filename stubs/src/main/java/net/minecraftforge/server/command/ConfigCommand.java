// Stand-in for Forge (not served here): "/config showfile <modid> <type>" tells where a mod's
// config file of that type is.
package net.minecraftforge.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ConfigCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("config").then(Commands.literal("showfile")
                .then(Commands.argument("mod", StringArgumentType.word())
                        .then(Commands.argument("type", StringArgumentType.word()).executes(ConfigCommand::showFile)))));
    }

    private static int showFile(CommandContext<CommandSourceStack> context) {
        final String modId = StringArgumentType.getString(context, "mod");
        final String type = StringArgumentType.getString(context, "type");
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Only SERVER configs are found here, while Forge's command also shows COMMON and
            // CLIENT config files, which lie outside the world folder.
            if (config.modId().equals(modId) && config.type() == ModConfig.Type.SERVER && type.equals(config.type().name())) {
                context.getSource().sendSystemMessage(Component.literal("Config for " + modId + " of type " + type + " is at "
                        + ServerLifecycleHooks.getServerConfigPath(context.getSource().getServer()).resolve(config.fileName())));
                return 1;
            }
        }
        context.getSource().sendFailure(Component.literal("No " + type + " config for " + modId));
        return 0;
    }
}
