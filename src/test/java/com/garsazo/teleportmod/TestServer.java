package com.garsazo.teleportmod;

import com.garsazo.teleportmod.config.PreferencesConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The stand-in dedicated server on a temporary world, started as the README's start does, with
 * console lines typed into it.
 */
class TestServer {
    final Path preferencesFile;
    final DedicatedServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** Starts the server, with this preferences file text where it is not null. */
    TestServer(Path world, String preferences) throws Exception {
        preferencesFile = world.resolve("serverconfig").resolve(PreferencesConfig.getRelativePath());
        if (preferences != null) {
            Files.createDirectories(preferencesFile.getParent());
            Files.writeString(preferencesFile, "[preferences]\n" + preferences);
        }
        server = new DedicatedServer(world, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Types the lines at the console and returns what they printed. */
    String type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handleConsoleInput(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Types the lines with OtherMod on the bus, canceling each command teleport or else lifting it. */
    String typeBesideOtherMod(boolean cancel, String... lines) {
        OtherMod.cancel = cancel;
        MinecraftForge.EVENT_BUS.register(OtherMod.class);
        try {
            return type(lines);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(OtherMod.class);
        }
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    CompoundTag data(String name) {
        return player(name).getPersistentData();
    }

    String requestKey(String target) {
        return "teleportcraft:activeTpaRequestTime " + player(target).getUUID();
    }

    /** Another mod's handler: cancels each command teleport, or else lifts its target by one block. */
    public static class OtherMod {
        static boolean cancel;

        @SubscribeEvent
        public static void onTeleport(EntityTeleportEvent.TeleportCommand event) {
            if (cancel) event.setCanceled(true);
            else event.setTargetY(event.getTargetY() + 1);
        }
    }
}
