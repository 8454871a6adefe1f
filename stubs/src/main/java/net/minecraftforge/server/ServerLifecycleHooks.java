// Stand-in for Forge (not served here): the running server, and Forge's part of its start.
package net.minecraftforge.server;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static Path getServerConfigPath(MinecraftServer server) {
        return server.getWorldPath(new LevelResource("serverconfig"));
    }

    /**
     * Makes the server the current one and loads each SERVER config from the world's serverconfig
     * folder, writing the file with its defaults and comments where values are missing or invalid.
     */
    public static void handleServerAboutToStart(MinecraftServer server) throws Exception {
        currentServer = server;
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.type() == ModConfig.Type.SERVER) {
                final Path file = getServerConfigPath(server).resolve(config.fileName());
                Files.createDirectories(file.getParent());
                final CommentedFileConfig data = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
                data.load();
                if (config.spec().correct(data)) {
                    data.save();
                }
                config.spec().setConfig(data);
            }
        }
    }
}
