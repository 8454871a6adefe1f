// Stand-in for Minecraft (not served here): a dimension of the running server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, String dimension) {
        super(new ResourceKey<>(new ResourceLocation("minecraft", dimension)), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
